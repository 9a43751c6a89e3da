/*
 * Holds the mode, the items and the more flag as immutable fields, compared by identity only.
 */
package unnamed;

import java.util.List;

/** The profile list as the home screen shows it: its mode, the profiles, and whether more follow. */
public final class ScopeProvider {
    public final ListMode mode;
    public final List items;
    public final boolean hasMore;

    public ScopeProvider(ListMode mode, List items, boolean hasMore) {
        this.mode = mode;
        this.items = items;
        this.hasMore = hasMore;
    }
}
