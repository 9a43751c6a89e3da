/*
 * Continuation frame that stores the resumed result and re-enters the owner's execute method,
 * passing itself so execution can resume from this frame.
 */
package unnamed;

public final class ContinuationImpl2 extends BaseContinuation {
    public final ContinuationOwner owner;

    public Object result;
    public long label;
    public int bits;

    public ContinuationImpl2(ContinuationOwner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of bits before execute is re-entered with a zero and a null argument.
        this.bits |= Integer.MIN_VALUE;
        return this.owner.execute(0L, null, this);
    }
}
