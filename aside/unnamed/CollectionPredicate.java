/*
 * Wraps a collection as a Transform. Modes 0 and 1 both return whether the collection contains the
 * argument. Any other mode casts the argument to a List and returns whether retainAll changed that
 * list.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CollectionPredicate implements Transform {
    public final int mode;
    public final Collection collection;

    public CollectionPredicate(int mode, Collection collection) {
        this.mode = mode;
        this.collection = collection;
    }

    @Override
    public final Object apply(Object arg) {
        boolean contains;
        int mode = this.mode;
        Collection collection = this.collection;
        switch (mode) {
            case 0:
                contains = collection.contains(arg);
                break;
            case 1:
                contains = collection.contains(arg);
                break;
            default:
                contains = ((List) arg).retainAll(collection);
                break;
        }
        return contains;
    }
}
