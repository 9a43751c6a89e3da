package unnamed;

/** Stand-in for Kotlin's error(message) under the name the shrunk build gave it. */
public final class Errors {
    private Errors() {}

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
