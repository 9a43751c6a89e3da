/*
 * Exception handler context element, keyed by the ContextKey given to its base class, that returns
 * without acting on any exception it receives.
 */
package unnamed;

public final class CoroutineErrorHandler extends ContextElementBase implements ExceptionHandler {
    public CoroutineErrorHandler(ContextKey context) {
        super(context);
    }

    @Override
    public final void handleException(ExecutionContext context, Throwable exception) {
        return;
    }
}
