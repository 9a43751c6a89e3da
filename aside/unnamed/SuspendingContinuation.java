/*
 * Resumes a suspended flow operation: invokeSuspend stores the resume value, marks label and
 * re-enters runSuspend with itself.
 */
package unnamed;

public final class SuspendingContinuation extends BaseContinuation {
    public  ScopedDensity owner;
    public  CoroutineScope scope;
    public  Flow flow;
    public  Object result;
    public  int label;

    public SuspendingContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the lower label bits.
        this.label |= Integer.MIN_VALUE;
        return FlowIntrinsics.runSuspend(null,null,null,this);
    }
}
