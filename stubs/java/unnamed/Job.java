package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for kotlinx.coroutines' Job (the coroutine that launch starts) under the name the
 * shrunk build gave it. It is the scope and the completion of the launched block; a block that
 * ends with an error hands it to the thread's uncaught-exception handler, as Kotlin does.
 */
public class Job implements Resumable, Scope {
    public final Executor dispatcher;
    private volatile boolean completed;

    public Job(Executor dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object getContextValue() {
        return dispatcher;
    }

    @Override
    public Object coroutineContext() {
        return dispatcher;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void resumeWith(Object result) {
        completed = true;
        if (result instanceof FailureResult) {
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, ((FailureResult) result).cause);
        }
    }
}
