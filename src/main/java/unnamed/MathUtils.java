/*
 * Draws a list's empty state in one composer group: a node that fills the maximum width, with 16
 * of padding above and below and 8 of space between children, holds the icon tinted with color,
 * the title, the body and an optional filled button.
 */
package unnamed;

/** The empty state of a list: its icon, a title, a body text, and an action when one is given. */
public final class MathUtils {
    private MathUtils() {}

    /** A set bit 3 of mask leaves the detail (unused by the screens) at its default. */
    public static void emptyState(ContentStyle icon, String title, String body, Object detail, String actionLabel, AwaitAction action,
                                  long color, ContentScope composer, int changed, int mask) {
        composer.startGroup(-1926341587);
        HomeScreens.node(LayoutUtils.measurePolicy(new SpacedArrangement(8, new ArrangementAlignment(0)), ContextKeys.horizontalAlignment, composer, 0),
                androidx.compose.foundation.layout.PaddingKt.padding(androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth, 0, 16, 0, 16, 5), composer, () -> {
            ContentStyle.Icon(icon, null, null, color, composer);
            HomeScreens.text(title, composer);
            HomeScreens.text(body, composer);
            // With no label no button is drawn, even when an action is given.
            if (actionLabel != null) {
                Buttons.filledButton(action, null, true, null, null, null, null, HomeScreens.label(actionLabel), composer, 0, 6);
            }
        });
        composer.endRestartGroup();
    }
}
