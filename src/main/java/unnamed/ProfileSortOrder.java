/*
 * Whatever the kind, profiles are compared by ascending position. Equal positions compare as 0, so
 * a stable sort keeps their order.
 */
package unnamed;

import java.util.Comparator;

/** Orders profiles by their place in the list. */
public final class ProfileSortOrder implements Comparator {
    public final int kind;

    public ProfileSortOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((Profile) first).position, ((Profile) second).position);
    }
}
