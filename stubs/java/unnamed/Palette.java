package unnamed;

/**
 * Stand-in for Compose's Color companion, under the name the shrunk build gave it. A Compose colour
 * value holds an sRGB ARGB colour in its high 32 bits; the value 16 is "unspecified".
 */
public final class Palette {
    public static final long defaultColor = of(0xFF000000);
    static final long UNSPECIFIED = 16L;

    private Palette() {}

    static long of(int argb) {
        return ((long) argb) << 32;
    }

    static boolean isSpecified(long color) {
        // Colours outside sRGB count as unspecified here, whereas in Compose only
        // Color.Unspecified does.
        return (color & 0x3FL) == 0;
    }

    static int argb(long color) {
        return (int) (color >>> 32);
    }
}
