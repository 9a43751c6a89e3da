package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** Stand-in for Kotlin's EmptySet, under the name the shrunk build gave it. */
public final class EmptySetValue extends AbstractSet {
    public static final EmptySetValue INSTANCE = new EmptySetValue();

    private EmptySetValue() {}

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
