package unnamed;

/**
 * Stand-in for kotlinx.coroutines' MutableStateFlow, under the name the shrunk build gave it: a
 * value that is replaced atomically; setting a value equal to the current one changes nothing.
 */
public class MutableStateFlow {
    private Object value;

    public MutableStateFlow(Object initial) {
        this.value = initial;
    }

    public synchronized Object getValue() {
        return value;
    }

    public void setValue(Object next) {
        updateState(null, next);
    }

    public boolean compareAndSet(Object expected, Object next) {
        return updateState(expected, next);
    }

    /** Sets next when expected is null or equals the current value; returns whether it did. */
    public boolean updateState(Object expected, Object next) {
        synchronized (this) {
            if (expected != null && !GeneralUtils.areEqual(value, expected)) return false;
            if (GeneralUtils.areEqual(value, next)) return true;
            value = next;
        }
        return true;
    }
}
