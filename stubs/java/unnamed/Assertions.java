package unnamed;

/** Stand-in for Kotlin's require and no-when-branch helpers, under the name the shrunk build gave them. */
public final class Assertions {
    private Assertions() {}

    /** Kotlin's require(false) { message }. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Kotlin's exhaustive when that found no branch. */
    public static void unreachable() {
        throw new UnmatchedBranchException();
    }
}
