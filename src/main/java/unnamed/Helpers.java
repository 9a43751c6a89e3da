package unnamed;

import java.util.Arrays;
import java.util.List;

/** Address check of the split-tunnel rules, beside the Kotlin helpers the shrunk build merged in. */
public final class Helpers {
    private Helpers() {}

    /** An IPv4 address has exactly four bytes. */
    public static boolean isValidAddress(byte[] bytes) {
        return bytes.length == 4;
    }

    public static GrowableList build(GrowableList builder) {
        return builder;
    }

    public static boolean areEqual(Object a, Object b) {
        return GeneralUtils.areEqual(a, b);
    }

    public static List listOf(Object[] elements) {
        return Arrays.asList(elements);
    }
}
