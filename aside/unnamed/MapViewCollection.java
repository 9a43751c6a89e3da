/*
 * A set view over a HashMapBuilder. Mode 0 presents the map's entries and any other mode presents
 * its keys. Reads, removals and clear go straight to the map, so changes made through the view
 * appear in the map and the reverse. Adding is refused in both modes, and the size is the map's
 * count field.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapViewCollection extends MutableSetBase {
    public final int mode;
    public final HashMapBuilder map;

    public MapViewCollection(int mode, HashMapBuilder map) {
        super();
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.mode) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                // Mode 0 casts before throwing, so a non-entry argument raises ClassCastException
                // rather than UnsupportedOperationException.
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (this.mode) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.mode) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    HashMapBuilder builder = this.map;
                    Object obj2 = builder.get(key);
                    // An entry matches only if the map holds its key with an equal value. A stored
                    // null is told apart from a missing key by containsKey: key a mapped to null
                    // matches the entry (a, null), but an absent key b does not.
                    if (obj2 != null) {
                        return obj2.equals(entry.getValue());
                    }
                    if (entry.getValue() == null && builder.containsKey(entry.getKey())) {
                        return true;
                    }
                }
                return false;
            default:
                return this.map.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new EntryIterator(this.map);
            default:
                // Each call builds a new array of eight node iterators for the key iterator.
                NodeIterator[] nodeIterators = new NodeIterator[8];
                for (int i = 0; i < 8; i++) {
                    nodeIterators[i] = new KeyNodeIterator(1);
                }
                return new KeyIterator(this.map, nodeIterators);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        boolean z;
        switch (this.mode) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    z = this.map.remove(key, value);
                } else {
                    // A non-entry argument returns false without touching the map.
                    z = false;
                }
                return z;
            default:
                HashMapBuilder builder = this.map;
                // The result of the map's remove is not used, so this containsKey check is what
                // tells the caller whether anything was removed.
                if (!builder.containsKey(obj)) {
                    return false;
                }
                builder.remove(obj);
                return true;
        }
    }

    @Override
    public final int getSize() {
        switch (this.mode) {
            case 0:
                return this.map.count;
            default:
                return this.map.count;
        }
    }
}
