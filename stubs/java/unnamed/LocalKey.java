package unnamed;

import android.content.Context;

/**
 * Stand-in for Compose's CompositionLocal, under the name the shrunk build gave it. Where no value
 * is provided, its default is made from the Context of the composition.
 */
public final class LocalKey {
    private final Transform defaultValue;

    LocalKey(Transform defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * The default is built from the Context here, whereas Compose's default factory takes no
     * argument.
     */
    Object defaultValue(Context context) {
        return defaultValue.apply(context);
    }
}
