package unnamed;

import android.view.Gravity;

/**
 * Stand-in for the alignment of Compose's spaced arrangement, under the name the shrunk build
 * gave it: kind 0 from the top, kind 1 to the end.
 */
public final class ArrangementAlignment {
    final int gravity;

    public ArrangementAlignment(int kind) {
        this.gravity = kind == 0 ? Gravity.TOP : Gravity.END;
    }
}
