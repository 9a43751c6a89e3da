package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for kotlinx.coroutines' Job (the coroutine that launch starts) under the name the
 * shrunk build gave it. It is the scope and the completion of the launched block, and the executor
 * of its steps: once it or its parent is cancelled, no further step runs. A block that ends with
 * an error hands it to the thread's uncaught-exception handler, as Kotlin does.
 */
public class Job implements Resumable, Scope, Executor {
    public final Executor dispatcher;
    public final Job parent;
    private volatile boolean completed;
    private volatile boolean cancelled;

    public Job(Executor dispatcher) {
        this(dispatcher, null);
    }

    public Job(Executor dispatcher, Job parent) {
        this.dispatcher = dispatcher;
        this.parent = parent;
    }

    @Override
    public Object getContextValue() {
        return this;
    }

    @Override
    public Object coroutineContext() {
        return this;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isActive() {
        return !cancelled && (parent == null || parent.isActive());
    }

    public void cancel(Object cause) {
        cancelled = true;
    }

    @Override
    public void execute(Runnable step) {
        if (isActive()) {
            dispatcher.execute(() -> {
                if (isActive()) step.run();
            });
        }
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
