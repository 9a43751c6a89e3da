package unnamed;

/**
 * Stand-in for Kotlin's SuspendLambda (BaseContinuationImpl) under the name the shrunk build gave
 * it: a compiled suspend lambda whose invokeSuspend runs its label state machine. Resuming it runs
 * the next step and, once the body returns a value instead of COROUTINE_SUSPENDED, hands that value
 * (or the thrown error as a FailureResult) to its completion.
 */
public abstract class CoroutineLambda implements Resumable {
    public final int arity;
    public final Resumable completion;

    protected CoroutineLambda(int arity, Resumable completion) {
        this.arity = arity;
        this.completion = completion;
    }

    @Override
    public Object getContextValue() {
        return completion.getContextValue();
    }

    public Resumable create(Resumable completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == CoroutineMarker.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable error) {
            outcome = new FailureResult(error);
        }
        completion.resumeWith(outcome);
    }
}
