package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Compose's LazyListScope, under the name the shrunk build gave it: collects the items
 * that MathUtil.lazyList then composes, each under its key.
 */
public final class ListBuilder {
    final List<Object[]> items = new ArrayList<>();

    /** item(key, content); a set bit 0 of mask leaves the key at its default (none). */
    public static void addItem(ListBuilder builder, Object key, Transition content, int mask) {
        builder.items.add(new Object[]{(mask & 1) != 0 ? null : key, content, null});
    }

    /** items(count, key, contentType, content): content receives the item's index. */
    public void addItems(int count, Transform key, Transform contentType, Transition content) {
        for (int i = 0; i < count; i++) items.add(new Object[]{key == null ? null : key.apply(i), content, i});
    }
}
