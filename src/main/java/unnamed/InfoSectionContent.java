/*
 * Compose content for two info rows, chosen by variant. Variant 0 shows an action label with the
 * licenses title and a top padding of 12. Any other variant shows a help icon with the
 * how-it-works label, drawn in the scheme's accent colour. Both rows pass onClick to the label,
 * and both skip to the group end when shouldExecute says not to run.
 */
package unnamed;

import com.renvoria.router.R;

public final class InfoSectionContent implements Function3 {
    public final int variant;
    public final AwaitAction onClick;

    public InfoSectionContent(AwaitAction onClick, int variant) {
        this.variant = variant;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.variant;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (i) {
            case 0: {
                ColumnContentScope columnScope = (ColumnContentScope) obj;
                ContentScope contentScope = (ContentScope) obj2;
                int changed = (Integer) obj3;
                // getClass on the scope serves only as a null check.
                columnScope.getClass();
                // The second argument is false only when bit 4 is set and bit 0 is clear. For
                // example, changed = 16 gives false, while changed = 17 or 0 gives true.
                if (contentScope.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    String title = NodeUtils.stringResource(R.string.licenses_title, contentScope);
                    CallbackHolder modifier = androidx.compose.foundation.layout.PaddingKt.padding(EmptyModifier.INSTANCE, 0.0f, 12.0f, 0.0f, 0.0f, 13);
                    ColorUtils.ActionLabel(title, this.onClick, modifier, 0L, contentScope, 0, 8);
                } else {
                    contentScope.skipToGroupEnd();
                }
                return unitValue;
            }
            default: {
                RowContentScope rowScope = (RowContentScope) obj;
                ContentScope contentScope = (ContentScope) obj2;
                int changed = (Integer) obj3;
                rowScope.getClass();
                if (contentScope.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    ContentStyle icon = EmptyStackTrace.helpIcon();
                    String label = NodeUtils.stringResource(R.string.mappings_how_it_works, contentScope);
                    // The colour comes from the ColorScheme provided through LocalColorScheme in
                    // the current content scope.
                    long color = ((ColorScheme) contentScope.consume(LocalColorScheme.local)).accentColor;
                    ColorUtils.IconLabel(icon, label, this.onClick, null, color, contentScope, 0, 8);
                } else {
                    contentScope.skipToGroupEnd();
                }
                return unitValue;
            }
        }
    }
}
