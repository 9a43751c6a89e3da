/*
 * Adapts a set of captured toggle-switch arguments to a two-argument composable callback. Each
 * call casts the first argument to the composer and forwards all seven stored values, plus that
 * composer, to ToggleSwitchComposables.ToggleSwitchDefaults, then returns unit.
 */
package unnamed;

public final class ComposeContentLambda extends ArityLambda implements BiLambda {
    public final Transition content;
    public final AwaitAction provider;
    public final CallbackHolder modifier;
    public final BiLambda contentBlock;
    public final boolean enabled;
    public final ToggleState state;
    public final EdgePadding paddingValues;

    public ComposeContentLambda(Transition content, AwaitAction provider, CallbackHolder modifier, BiLambda contentBlock, boolean enabled, ToggleState state, EdgePadding paddingValues, int flags) {
        super(2);
        this.content = content;
        this.provider = provider;
        this.modifier = modifier;
        this.contentBlock = contentBlock;
        this.enabled = enabled;
        this.state = state;
        this.paddingValues = paddingValues;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContentScope composer = (ContentScope) obj;
        ((Number) obj2).intValue();
        // The changed mask comes from Bits.updateChangedFlags applied to the fixed constant 3079,
        // so every call passes the same flags, whatever integer the caller supplied.
        int changed = Bits.updateChangedFlags(3079);
        ToggleSwitchComposables.ToggleSwitchDefaults(this.content, this.provider, this.modifier, this.contentBlock, this.enabled, this.state, this.paddingValues, composer, changed);
        return UnitValue.instance;
    }
}
