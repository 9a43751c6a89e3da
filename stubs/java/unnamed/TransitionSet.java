package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** Stand-in for Kotlin's EmptyMap, under the name the shrunk build gave it. */
public final class TransitionSet extends AbstractMap {
    public static final TransitionSet INSTANCE = new TransitionSet();

    private TransitionSet() {}

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
