package unnamed;

/** Stand-in for Compose's remember of a screen's list state, under the name the shrunk build gave it. */
public final class CompositionUtils {
    private CompositionUtils() {}

    public static ScopeRef rememberScope(ContentScope composer) {
        Object remembered = composer.rememberedValue();
        ScopeRef scope = remembered instanceof ScopeRef ? (ScopeRef) remembered : new ScopeRef();
        composer.updateRememberedValue(scope);
        return scope;
    }
}
