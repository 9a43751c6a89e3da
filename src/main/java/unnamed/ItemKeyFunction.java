/*
 * Maps a list index to a row key. By default the key is the profile's id; with kind 5 it is the
 * constant simple class name, so every row reports the same content type. The index must be within
 * items.
 */
package unnamed;

import java.util.List;

/** For the profile list's rows: the key of a row (its profile's id), or with kind 5 its content type. */
public final class ItemKeyFunction implements Transform {
    public final int kind;
    public final List items;

    public ItemKeyFunction(List items) {
        this(0, items);
    }

    public ItemKeyFunction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public Object apply(Object index) {
        Profile profile = (Profile) items.get((Integer) index);
        return kind == 5 ? Profile.class.getSimpleName() : profile.id;
    }
}
