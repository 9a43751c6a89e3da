package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Kotlin's Intrinsics, small standard-library helpers and kotlinx.coroutines' global
 * scope on the default dispatcher, under the name the shrunk build gave them.
 */
public final class GeneralUtils {
    private GeneralUtils() {}

    /** The default dispatcher: a pool of daemon threads. */
    public static final Executor DEFAULT_DISPATCHER = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "DefaultDispatcher");
        thread.setDaemon(true);
        return thread;
    });

    /** Throws any throwable, checked ones included, without declaring it. */
    public static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Scope getScope() {
        return () -> DEFAULT_DISPATCHER;
    }

    /** CoroutineScope.isActive: false once the scope's Job is cancelled. */
    public static boolean isActive(Scope scope) {
        return !(scope instanceof Job) || ((Job) scope).isActive();
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    /** listOf(element) */
    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /** listOf(vararg elements) */
    public static List asList(Object[] elements) {
        return Arrays.asList(elements);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
