package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Kotlin standard library's collection functions, under the name the shrunk
 * build gave them.
 */
public final class CollectionsUtils {
    private CollectionsUtils() {}

    public static Object first(List list) {
        if (list.isEmpty()) throw new java.util.NoSuchElementException("List is empty.");
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) throw new java.util.NoSuchElementException("List is empty.");
        return list.get(list.size() - 1);
    }

    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** All elements but the first (Kotlin's drop(1)). */
    public static List tail(List list) {
        return list.isEmpty() ? new ArrayList() : new ArrayList(list.subList(1, list.size()));
    }

    /** All elements but the last (Kotlin's dropLast(1)). */
    public static List dropLast(List list) {
        return list.isEmpty() ? new ArrayList() : new ArrayList(list.subList(0, list.size() - 1));
    }

    public static ArrayList plus(Collection list, Object element) {
        ArrayList result = new ArrayList(list);
        result.add(element);
        return result;
    }

    /** Kotlin's plus(Collection, Iterable). */
    public static ArrayList concatLists(Collection list, Iterable elements) {
        ArrayList result = new ArrayList(list);
        for (Object element : elements) result.add(element);
        return result;
    }

    public static boolean contains(Iterable items, Object element) {
        for (Object item : items) {
            if (java.util.Objects.equals(item, element)) return true;
        }
        return false;
    }

    /** Kotlin's joinToString; only the separator is used by the callers, the rest are defaults. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaults) {
        StringBuilder out = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) out.append(separator);
            // transform is ignored and defaults fills in no left-out argument; Kotlin's
            // joinToString applies a given transform and supplies its own defaults.
            out.append(item);
            first = false;
        }
        return out.append(postfix == null ? "" : postfix).toString();
    }
}
