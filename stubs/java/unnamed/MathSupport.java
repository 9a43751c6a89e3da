package unnamed;

/** Stand-in for Kotlin's mapCapacity, under the name the shrunk build gave it. */
public final class MathSupport {
    private MathSupport() {}

    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
