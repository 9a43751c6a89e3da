/*
 * Builds two Transition contents when the class loads, each showing one string resource as text;
 * primary and secondary differ only in that string.
 */
package unnamed;

import com.renvoria.router.R;

/** The labels of the invalid-entry card's buttons: edit the entry, remove it. */
public final class ButtonLabels {
    public static final Transition primary = label(R.string.mappings_edit);
    public static final Transition secondary = label(R.string.mappings_remove);

    private ButtonLabels() {}

    private static Transition label(int labelRes) {
        return new Transition(labelRes, (Function3) (scope, composer, changed) -> {
            HomeScreens.text(NodeUtils.stringResource(labelRes, (ContentScope) composer), (ContentScope) composer);
            return UnitValue.INSTANCE;
        }, true);
    }
}
