/*
 * Continuation that stores the resumed value, sets label's sign bit, and re-enters the delegate's
 * invokeSuspend with a null first argument and itself.
 */
package unnamed;

public final class SuspendDelegateContinuation extends BaseContinuation {
    public final SnackbarResultHandler delegate;
    public SnackbarResultHandler receiver;
    public Object argument;
    public Object savedValue;
    public int label;

    public SuspendDelegateContinuation(SnackbarResultHandler handler, Continuation continuation) {
        super(continuation);
        this.delegate = handler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedValue = obj;
        // The OR keeps label's other bits and makes it negative.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.invokeSuspend(null, this);
    }
}
