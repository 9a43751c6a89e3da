package unnamed;

/**
 * Stand-in for Compose's Composer.Empty, under the name the shrunk build gave it: what
 * ContentScope.rememberedValue returns where nothing is remembered yet: the first commit's object
 * for it, KeyboardShortcutMapper kind 14 ("Empty").
 */
public final class Composers {
    public static final KeyboardShortcutMapper EMPTY = new KeyboardShortcutMapper(14);

    private Composers() {}
}
