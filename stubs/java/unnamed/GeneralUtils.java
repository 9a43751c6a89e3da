package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Kotlin's Intrinsics and small standard-library helpers, under the name the shrunk
 * build gave them.
 */
public final class GeneralUtils {
    private GeneralUtils() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
