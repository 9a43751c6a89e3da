/*
 * Compared by value: RouteCounts(3, 5) equals another RouteCounts(3, 5), and the hash comes from
 * both numbers.
 */
package unnamed;

import java.util.Objects;

/** The default host mappings in numbers: the enabled entries, and those of them in use (a valid address). */
public final class RouteCounts {
    public final int count;
    public final int total;

    public RouteCounts(int count, int total) {
        this.count = count;
        this.total = total;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RouteCounts counts && count == counts.count && total == counts.total;
    }

    @Override
    public int hashCode() {
        return Objects.hash(count, total);
    }
}
