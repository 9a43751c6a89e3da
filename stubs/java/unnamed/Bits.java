package unnamed;

import android.os.Build;
import android.view.WindowInsets;

import androidx.compose.foundation.layout.FillElement;

/**
 * Stand-in for Compose's updateChangedFlags and the window-insets paddings (navigation bars, then
 * the keyboard), under the name the shrunk build gave them.
 */
public final class Bits {
    private Bits() {}

    /** The stand-in always composes, so change flags carry nothing: they pass on as they are. */
    public static int updateChangedFlags(int flags) {
        return flags;
    }

    public static CallbackHolder insetPadding(CallbackHolder modifier) {
        return modifier.then(FillElement.insets(Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.navigationBars() : 1));
    }

    public static CallbackHolder outerPadding(CallbackHolder modifier) {
        return modifier.then(FillElement.insets(Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.ime() : 1));
    }
}
