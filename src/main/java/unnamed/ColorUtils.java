/*
 * Composable helpers, each wrapped in its own start and end group under a fixed key. Links go
 * through ArrangementUtil.button, the chip through Buttons.filledButton and the coloured line
 * through TextUtil.text. Mask bits pick which optional arguments fall back to their defaults, by
 * passing null in their place.
 */
package unnamed;

/**
 * Small pieces of the screens: a text link, a link with an icon, the status chip, a line of text in
 * a colour, and the icon of a
 * failed status.
 */
public final class ColorUtils {
    private ColorUtils() {}

    /** A text link; a set bit 2 or 3 of mask leaves the modifier or the colour at its default. */
    public static void ActionLabel(String label, AwaitAction onClick, CallbackHolder modifier, long color, ContentScope composer, int changed, int mask) {
        composer.startGroup(-1633090425);
        // Only bit value 4 of mask is checked; when it is set, the button gets a null modifier.
        ArrangementUtil.button(onClick, (mask & 4) != 0 ? null : modifier, true, null, null, null, HomeScreens.label(label), composer, 0, 4);
        composer.endRestartGroup();
    }

    /** A link with an icon before its label, both in color; a set bit 3 of mask leaves the modifier at its default. */
    public static void IconLabel(ContentStyle icon, String label, AwaitAction onClick, CallbackHolder modifier, long color, ContentScope composer,
                                 int changed, int mask) {
        composer.startGroup(-1977350123);
        // The icon and the label both take color, so they always match.
        Transition content = new Transition(1526406331, (Function3) (scope, c, flags) -> {
            ContentStyle.Icon(icon, null, null, color, (ContentScope) c);
            TextUtil.text(label, null, color, 0L, 0L, null, 0L, 0, false, 0, 0, null, (ContentScope) c, 0, 0, 65530);
            return UnitValue.INSTANCE;
        }, true);
        // Here bit value 8 clears the modifier, where ActionLabel checks bit value 4.
        ArrangementUtil.button(onClick, (mask & 8) != 0 ? null : modifier, true, null, null, null, content, composer, 0, 4);
        composer.endRestartGroup();
    }

    /** The status chip: its icon, if any, and its label, on a button that stays enabled unless disabled. */
    public static void AnimatedTextLabel(String label, AwaitAction onClick, CallbackHolder modifier, long containerColor, long contentColor,
                                         boolean disabled, ContentStyle icon, ContentScope composer, int changed, int mask) {
        composer.startGroup(1797262719);
        Transition content = new Transition(-1195471012, (Function3) (scope, c, flags) -> {
            // With a null icon the chip shows only its label.
            if (icon != null) {
                ContentStyle.Icon(icon, null, null, contentColor, (ContentScope) c);
            }
            HomeScreens.text(label, (ContentScope) c);
            return UnitValue.INSTANCE;
        }, true);
        // The button is enabled exactly when disabled is false.
        Buttons.filledButton(onClick, modifier, !disabled, null, null, null, null, content, composer, 0, 0);
        composer.endRestartGroup();
    }

    /** A line in the given colour; a set bit 1, 3 or 4 of mask leaves the modifier, font size or style at its default. */
    public static void SectionHeader(String text, CallbackHolder modifier, long color, long fontSize, TextAppearance style, ContentScope composer, int changed, int mask) {
        composer.startGroup(-1287452017);
        // Bit value 16 clears the style. mask & 10 keeps only bit values 2 and 8; mask 27, for
        // example, gives 10, which is combined with the fixed bits.
        TextUtil.text(text, modifier, color, fontSize, 0L, null, 0L, 0, false, 0, 0, (mask & 16) != 0 ? null : style, composer, 0, 0, (mask & 10) | 0x7800);
        composer.endRestartGroup();
    }

    /** Material's Lock icon, as the icon stand-in shows it. */
    public static ContentStyle getLockIcon() {
        return IconFactory.create("Lock", null);
    }
}
