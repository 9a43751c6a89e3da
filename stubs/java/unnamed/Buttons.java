package unnamed;

/** Stand-in for Compose's Button, under the name the shrunk build gave it. */
public final class Buttons {
    private Buttons() {}

    /** A set bit 1 or 2 of mask leaves the modifier or enabled at its default. */
    public static void filledButton(AwaitAction onClick, CallbackHolder modifier, boolean enabled, Object shape, Object colors,
                                    Object elevation, Object contentPadding, Transition content, ContentScope composer, int changed, int mask) {
        ArrangementUtil.emitButton(onClick, modifier, enabled, content, true, composer, mask);
    }
}
