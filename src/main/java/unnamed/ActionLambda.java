/*
 * invoke draws the About top bar through topBar with no extra actions. topBar lays out one
 * full-width row with spacing 8 and padding 8 on each side. The row holds the back button, then
 * the title in the theme's title style, then whatever actions emits.
 */
package unnamed;

import com.renvoria.router.R;

/**
 * Kind 0: the About screen's top bar, with its title and a back button that runs action (the way
 * back to the screen under it).
 */
public final class ActionLambda implements Function2 {
    public final AwaitAction action;
    public final int kind;

    public ActionLambda(AwaitAction action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The composer arrives as the first argument and changed is ignored; kind is not
        // consulted, so every instance draws the same bar.
        topBar(R.string.about_title, action, null, (ContentScope) composer);
        return UnitValue.INSTANCE;
    }

    /** A screen's top bar: a back button that runs back, the title, then what actions emits. */
    static void topBar(int titleRes, AwaitAction back, Runnable actions, ContentScope composer) {
        HomeScreens.node(RowPolicies.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.rowAlignment, composer, 0),
                androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, 8, 8, 8, 8, 0), composer, () -> {
            ArrangementUtil.button(back, null, true, null, null, null, HomeScreens.label(NodeUtils.stringResource(R.string.action_back, composer)),
                    composer, 0, 0);
            TextUtil.text(NodeUtils.stringResource(titleRes, composer), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    ((TextTheme) composer.consume(TextStyles.local)).titleStyle, composer, 0, 0, 65534);
            // With a null actions the row holds only the back button and the title.
            if (actions != null) {
                actions.run();
            }
        });
    }
}
