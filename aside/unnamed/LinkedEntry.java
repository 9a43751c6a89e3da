/*
 * Represents one read-only key/value pair whose mutable prev and next references let it sit in a
 * doubly linked chain, while key and value stay fixed.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final EntryKey key;
    public final EntryValue value;
    /**
     * The constructor leaves both links null, so any code that chains entries must set them.
     */
    public LinkedEntry prev;
    public LinkedEntry next;

    /**
     * Creates a new instance of this class.
     *
     * @param key the key of the new entry.
     * @param value the value of the new entry.
     */
    public LinkedEntry(EntryKey key, EntryValue value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Only another LinkedEntry can match; a different Map.Entry with the same key and value
        // yields false.
        if (object instanceof LinkedEntry) {
            LinkedEntry other = (LinkedEntry) object;
            // Keys compare with equals but values by reference, so two entries holding equal but
            // distinct value objects are unequal.
            return key.equals(other.key) && value == other.value;
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        int keyHash = key.hashCode();
        int valueHash = value.hashCode();
        // XOR combines the two hashes, so an entry whose key and value hash alike gets 0.
        return keyHash ^ valueHash;
    }

    @Override
    public final Object setValue(Object object) {
        // Every call throws, which keeps the value fixed for the entry's whole life.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }
}
