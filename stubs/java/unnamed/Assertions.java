package unnamed;

/** Stand-in for Kotlin's require/error helpers, under the name the shrunk build gave them. */
public final class Assertions {
    private Assertions() {}

    /** Kotlin's require(false) { message }. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
