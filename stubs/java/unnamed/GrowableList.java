package unnamed;

import java.util.ArrayList;

/** Stand-in for Kotlin's ListBuilder (buildList), under the name the shrunk build gave it. */
public final class GrowableList extends ArrayList {
    public GrowableList(int capacity) {
        super(capacity);
    }
}
