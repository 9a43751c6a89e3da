package unnamed;

import java.util.Collection;

/** Stand-in for Kotlin's collectionSizeOrDefault, under the name the shrunk build gave it. */
public final class CollectionUtils {
    private CollectionUtils() {}

    public static int sizeOrDefault(Iterable items) {
        // The default is fixed at 10 here; Kotlin's takes it as an argument.
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
