/*
 * Cancels a queued Runnable: cancel asks the host's handler to remove pending callbacks of the
 * task given at construction.
 */
package unnamed;

public final class CancelPendingTask implements Cancellable {
    public final HandlerDispatcher host;
    public final Runnable task;

    public CancelPendingTask(HandlerDispatcher host, Runnable task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void cancel() {
        Runnable pending = this.task;
        host.handler.removeCallbacks(pending);
    }
}
