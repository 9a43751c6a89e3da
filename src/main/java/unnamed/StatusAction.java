/*
 * Click callback that forwards its fixed status to an optional handler and always returns Unit.
 */
package unnamed;

/**
 * A click on the status block's chip: the status goes to the block's handler, if it has one. The
 * kind tells which chip: 1 loading, 2 ready, 3 failed, 4 any other status.
 */
public final class StatusAction implements AwaitAction {
    public final Transform handler;
    public final Status status;
    public final int kind;

    public StatusAction(Transform handler, Status status, int kind) {
        this.handler = handler;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // With a null handler the click does nothing, yet invoke still returns Unit, like the path
        // that has a handler.
        if (handler != null) {
            handler.apply(status);
        }
        return UnitValue.INSTANCE;
    }
}
