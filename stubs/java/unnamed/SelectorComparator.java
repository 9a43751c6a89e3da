package unnamed;

import java.util.Comparator;

/**
 * Stand-in for Kotlin's compareBy(selector), under the name the shrunk build gave it: orders by
 * the Comparable that the selector returns, nulls first.
 */
public final class SelectorComparator implements Comparator {
    private final Transform selector;
    public final int kind;

    public SelectorComparator(Transform selector, int kind) {
        this.selector = selector;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Comparable first = (Comparable) selector.apply(a);
        Comparable second = (Comparable) selector.apply(b);
        if (first == second) return 0;
        if (first == null) return -1;
        if (second == null) return 1;
        return first.compareTo(second);
    }
}
