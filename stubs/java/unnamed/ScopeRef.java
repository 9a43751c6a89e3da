package unnamed;

/**
 * Stand-in for Compose's LazyListState (a screen's remembered list state), under the name the
 * shrunk build gave it: the item that the list shows at its top. MathUtil.lazyList reads it.
 */
public final class ScopeRef {
    final SnapshotValue firstVisibleItem = new SnapshotValue(0, EqualityPolicy.DEFAULT);

    /** Brings the item at index to the top of the list. */
    public void scrollToItem(int index) {
        // This call neither suspends nor takes a scrollOffset, unlike LazyListState.scrollToItem,
        // which is a suspend function.
        firstVisibleItem.setValue(index);
    }
}
