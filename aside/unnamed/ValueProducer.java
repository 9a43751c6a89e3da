/*
 * Action that returns the OffsetValue currently held in its state; every kind returns that same
 * value, and the non-zero kinds also read MagnifierDefaults.SPRING.
 */
package unnamed;

public final class ValueProducer implements AwaitAction {
    public final int kind;
    public final StateValue state;

    /**
     * The constructor takes the state first and the kind second, the reverse of the field order.
     */
    public ValueProducer(StateValue stateValue, int i) {
        this.kind = i;
        this.state = stateValue;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                OffsetValue value = (OffsetValue) this.state.getValue();
                long packed = value.packed;
                return value;
            default:
                DefaultSpec spring = MagnifierDefaults.SPRING;
                OffsetValue value2 = (OffsetValue) this.state.getValue();
                long packed2 = value2.packed;
                return value2;
        }
    }
}
