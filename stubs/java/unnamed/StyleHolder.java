package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Stand-in for Compose's WindowInsets given to Scaffold as its content insets, under the name the
 * shrunk build gave it: the system bars.
 */
public final class StyleHolder {
    final int types = Build.VERSION.SDK_INT >= 30 ? WindowInsets.Type.systemBars() : 1;
}
