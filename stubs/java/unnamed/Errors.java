package unnamed;

/** Stand-in for Kotlin's error(message) and NoWhenBranchMatchedException under the name the shrunk build gave them. */
public final class Errors {
    private Errors() {}

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void noWhenBranchMatched() {
        throw new UnmatchedBranchException();
    }
}
