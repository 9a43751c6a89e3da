package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for kotlinx.coroutines' Dispatchers.Default and Dispatchers.IO, under the name the shrunk build gave them. */
public final class DispatcherPool {
    public static final Executor background = GeneralUtils.DEFAULT_DISPATCHER;

    public static final Executor io = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "DefaultDispatcher-io");
        thread.setDaemon(true);
        return thread;
    });

    private DispatcherPool() {}
}
