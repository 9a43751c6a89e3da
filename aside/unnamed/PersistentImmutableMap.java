/*
 * Read-only Map backed by a hash trie rooted at a HashNode, with the entry count cached in size.
 * Lookups hash the key, using 0 for null, and descend from the root at shift 0. updateEntry builds
 * a new map from the node result, and every standard mutator throws UnsupportedOperationException.
 * The key, entry and value views are wrappers that read this map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PersistentImmutableMap implements Map, MarkerInterface {

    /**
     * Shared empty instance with HashNode.EMPTY as its root and size 0.
     */
    public static final PersistentImmutableMap EMPTY = new PersistentImmutableMap(HashNode.EMPTY, 0);
    public final HashNode root;
    public final int size;

    public PersistentImmutableMap(HashNode node, int size) {
        this.root = node;
        this.size = size;
    }

    /**
     * Returns a new map, leaving this one unchanged. size is adjusted by the node result's
     * sizeDelta, so that delta must match the entries actually added or removed.
     */
    public final PersistentImmutableMap updateEntry(Object key, Mutator mutator) {
        int h;
        if (key != null) {
            h = key.hashCode();
        }
        else {
            h = 0;
        }

        // The 0 is the starting shift for the root level, matching the lookups in containsKey and
        // get.
        NodeResult b = this.root.update(h, 0, key, mutator);
        // A null result means the mutator changed nothing, so the same instance is returned.
        if (b == null) {
            return this;
        }

        return new PersistentImmutableMap((HashNode)b.node, this.size + b.sizeDelta);
    }


    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object obj) {
        int i;
        if (obj != null){
            i = obj.hashCode();
        }
        else {
            i = 0;
        }

        return this.root.containsKey(i, 0, obj);
    }

    @Override
    public boolean containsValue(Object value) {
        // A linear scan over all entries, so the cost grows with size, unlike key lookups.
        Set entries = entrySet();
        if (entries.isEmpty()) {
            return false;
        }
        Iterator iter = entries.iterator();

        while (iter.hasNext()) {
            if (GeneralUtils.areEqual(((Map.Entry) iter.next()).getValue(), value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        return new EntryView(this, 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Map)) {
            return false;
        }
        Map that = (Map)other;

        // The size check comes first, so maps of different sizes are rejected before any entry is
        // examined.
        if (this.size != that.size()) {
            return false;
        }
        Iterable entries = (Iterable) that.entrySet();
        // Equal sizes plus an empty other map means both are empty.
        if (entries instanceof Collection && ((Collection) entries).isEmpty()) {
            return true;
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            if (entry != null) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                Object value2 = get(key);
                // A null from get can mean either a missing key or a null value, so containsKey
                // tells the two apart.
                if (GeneralUtils.areEqual(value, value2) && (value2 != null || containsKey(key))) {
                    continue;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public Object get(Object obj) {
        int i;
        if (obj != null){
            i = obj.hashCode();
        }
        else {
            i = 0;
        }

        return this.root.get(i, 0, obj);
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the entry view, so it follows that view's hashCode.
        return this.entrySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Set keySet() {
        return new EntryView(this, 1);
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void putAll(Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final String toString() {
        return CollectionsUtils.joinToString(this.entrySet(), ", ", "{", "}", new Renderer(1, this), 24);
    }

    @Override
    public final Collection values() {
        return new ValuesView(this);
    }
}
