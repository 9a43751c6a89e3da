package unnamed;

/**
 * Stand-in for Compose's Composer.Empty, under the name the shrunk build gave it: what
 * ContentScope.rememberedValue returns where nothing is remembered yet. The first commit's object
 * for it is KeyboardShortcutMapper kind 14 ("Empty"); until that class is built, a plain marker.
 */
public final class Composers {
    public static final Object EMPTY = new Object() {
        @Override
        public String toString() {
            return "Empty";
        }
    };

    private Composers() {}
}
