/*
 * Reads a value through a ScopeReader on each observation and passes it to the callback only when
 * it differs from the last value seen; two observers are equal exactly when they hold the same
 * callback instance.
 */
package unnamed;

public final class ValueObserver implements ValueSource {
    public ValueHolder lastValue;
    public final Transform callback;

    public ValueObserver(Transform callback) {
        this.callback = callback;
    }

    @Override
    public final void onObserved(ScopeReader reader) {
        ValueHolder value = (ValueHolder)reader.read(ColorUtils.defaultIdentityCache);
        // The value is compared with areEqual, and lastValue is stored before the callback runs.
        if (!GeneralUtils.areEqual(value, lastValue)) {
            this.lastValue = value;
            this.callback.apply(value);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValueObserver)) {
            return false;
        }
        return ((ValueObserver)o).callback == this.callback;
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
