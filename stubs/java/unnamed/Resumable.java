package unnamed;

/**
 * Stand-in for kotlin.coroutines.Continuation under the name the shrunk build gave it. Its context
 * is the Executor that the coroutine runs on; a result is the value itself, or a FailureResult.
 */
public interface Resumable {
    Object getContextValue();

    void resumeWith(Object result);
}
