package unnamed;

import android.widget.Switch;

/** Stand-in for Compose's Button and Switch, under the name the shrunk build gave them. */
public final class Buttons {
    private Buttons() {}

    /** A set bit 1 or 2 of mask leaves the modifier or enabled at its default. */
    public static void filledButton(AwaitAction onClick, CallbackHolder modifier, boolean enabled, Object shape, Object colors,
                                    Object elevation, Object contentPadding, Transition content, ContentScope composer, int changed, int mask) {
        // Shape, colors, elevation and contentPadding go unused; Compose's Button applies them.
        ArrangementUtil.emitButton(onClick, modifier, enabled, content, true, composer, mask);
    }

    /**
     * Switch(checked, onCheckedChange): a plain Switch that hands each change to the handler. A set
     * bit 2 or 4 of mask leaves the modifier or enabled at its default.
     */
    public static void toggle(boolean checked, Transform onCheckedChange, CallbackHolder modifier, Object thumbContent, boolean enabled,
                              Object colors, Object interactionSource, ContentScope composer, int changed, int mask) {
        // thumbContent, colors and interactionSource go unused; Compose's Switch applies them.
        Switch view = new Switch(composer.context);
        view.setChecked(checked);
        view.setEnabled((mask & 16) != 0 || enabled);
        view.setOnCheckedChangeListener((button, isChecked) -> onCheckedChange.apply(isChecked));
        composer.emit(view, (mask & 4) != 0 ? null : modifier);
    }
}
