package unnamed;

import android.content.Context;

/**
 * Stand-in for Compose's LocalColorScheme, under the name the shrunk build gave it: the dark scheme
 * when the Context's configuration is in night mode, else the light one.
 */
public final class LocalColorScheme {
    /**
     * This default is the dark scheme in night mode, whereas material3's LocalColorScheme defaults
     * to the light scheme every time.
     */
    public static final LocalKey local = new LocalKey(context ->
            Boolean.TRUE.equals(UiLambdas.DARK_MODE_DETECTOR.apply(((Context) context).getResources())) ? ColorScheme.DARK : ColorScheme.LIGHT);

    private LocalColorScheme() {}
}
