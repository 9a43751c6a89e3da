/*
 * Continuation that stores the resumed result, sets the sign bit of state, and returns whatever
 * the owner's resume gives back for it.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public Object result;
    public int state;
    public ScopeContext context;
    public Callback callback;
    public final SuspendOwner owner;

    public SuspendContinuation(SuspendOwner owner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
