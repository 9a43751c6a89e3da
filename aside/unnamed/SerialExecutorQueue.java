/*
 * Creates a lock object and an empty queue; the constructor's getClass call throws if executor is
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class SerialExecutorQueue {
    public final Object lock;
    public final ArrayList queue;
    public boolean isScheduled;

    public SerialExecutorQueue(final Executor executor, final QueueCallback init) {
        executor.getClass();
        this.lock = new Object();
        this.queue = new ArrayList();
    }
}
