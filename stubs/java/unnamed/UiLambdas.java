package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Stand-in for androidx's dark-mode test of system bar styles, under the name the shrunk build gave it. */
public final class UiLambdas {
    /** Given Resources: whether their configuration is in night mode. */
    public static final Transform DARK_MODE_DETECTOR = resources ->
            (((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    private UiLambdas() {}
}
