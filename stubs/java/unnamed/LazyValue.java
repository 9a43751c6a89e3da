package unnamed;

/** Stand-in for Kotlin's lazy (SynchronizedLazyImpl) under the name the shrunk build gave it. */
public final class LazyValue {
    private AwaitAction initializer;
    private Object value;

    public LazyValue(AwaitAction initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
