package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Kotlin standard library's character functions and kotlinx.coroutines' launch,
 * under the name the shrunk build gave them.
 */
public final class CharUtils {
    /**
     * Starts the block as a new coroutine on the given executor, or on the scope's when none is
     * given; defaults is the Kotlin mask of the arguments left out.
     */
    public static Job launch(Scope scope, Object context, Function2 block, int defaults) {
        Executor dispatcher = (Executor) (context != null ? context : scope.coroutineContext());
        Job job = new Job(dispatcher);
        Resumable body = ((CoroutineLambda) block).create(job, job);
        dispatcher.execute(() -> body.resumeWith(UnitValue.INSTANCE));
        return job;
    }

    public static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
