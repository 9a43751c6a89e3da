package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** Stand-in for Kotlin's toList and sortedWith, under the name the shrunk build gave them. */
public final class CollectionsExt {
    private CollectionsExt() {}

    public static List toList(Collection items) {
        // Always a new ArrayList, unlike Kotlin's toList, which gives special lists for zero or
        // one element.
        return new ArrayList(items);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList sorted = new ArrayList();
        for (Object item : items) sorted.add(item);
        sorted.sort(comparator);
        return sorted;
    }
}
