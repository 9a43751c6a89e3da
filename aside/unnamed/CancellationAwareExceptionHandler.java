/*
 * Reports a ScopeCancelled throwable as handled by returning true, and passes any other throwable
 * to cancelWithCause, whose boolean result it returns.
 */
package unnamed;

public final class CancellationAwareExceptionHandler extends ScrollableNode {


    public CancellationAwareExceptionHandler(Continuation key, Observable continuationState) {
        super(key, continuationState);

    }


    @Override
    public final boolean handleException(Throwable x) {
        return x instanceof ScopeCancelled ? true : cancelWithCause(x);
    }
}
