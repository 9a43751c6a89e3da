package unnamed;

/** Stand-in for Kotlin's Result.exceptionOrNull under the name the shrunk build gave it. */
public final class ResultUtils {
    private ResultUtils() {}

    public static Throwable failureOf(Object result) {
        return result instanceof FailureResult ? ((FailureResult) result).cause : null;
    }
}
