/*
 * Builds the rename sheet's four text slots once, as static constants. Each constant pairs a fixed
 * group key with a string resource, and each slot draws that string as text when it runs.
 */
package unnamed;

import com.renvoria.router.R;

/** The texts of the rename sheet: its field's label and supporting text, and its buttons' labels. */
public final class SharedLambdas {
    public static final Transition fieldLabel = line(-1531071869, R.string.profile_alias_label);
    public static final Transition fieldSupportingText = line(1064212466, R.string.profile_alias_limit);
    public static final Transition cancelLabel = label(-2069446327, R.string.action_cancel);
    public static final Transition saveLabel = label(1339585002, R.string.action_save);

    private SharedLambdas() {}

    /**
     * Two-argument slot (composer, changed). The composer is cast to ContentScope to look up the
     * string and draw it, and changed is ignored.
     */
    private static Transition line(int key, int textRes) {
        return new Transition(key, (Function2) (composer, changed) -> {
            HomeScreens.text(NodeUtils.stringResource(textRes, (ContentScope) composer), (ContentScope) composer);
            return UnitValue.INSTANCE;
        }, false);
    }

    /**
     * Same body as line, but the slot takes a leading scope argument it ignores, so it fits places
     * that pass a receiver scope.
     */
    private static Transition label(int key, int textRes) {
        return new Transition(key, (Function3) (scope, composer, changed) -> {
            HomeScreens.text(NodeUtils.stringResource(textRes, (ContentScope) composer), (ContentScope) composer);
            return UnitValue.INSTANCE;
        }, false);
    }
}
