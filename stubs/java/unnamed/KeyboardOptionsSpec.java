package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Stand-in for Compose's KeyboardOptions, under the name the shrunk build gave it: the capitalization
 * and the keyboard's action (Compose's ImeAction number), a set bit 0 or 3 of mask leaving one at
 * its default.
 */
public final class KeyboardOptionsSpec {
    /** EditorInfo actions by ImeAction number: None, Default, Go, Search, Send, Previous, Next, Done. */
    private static final int[] ACTIONS = {EditorInfo.IME_ACTION_NONE, EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_GO,
            EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_PREVIOUS, EditorInfo.IME_ACTION_NEXT,
            EditorInfo.IME_ACTION_DONE};

    final int capitalization;
    final int imeAction;

    public KeyboardOptionsSpec(int capitalization, int imeAction, int mask) {
        this.capitalization = (mask & 1) != 0 ? 0 : capitalization;
        this.imeAction = (mask & 8) != 0 || imeAction < 0 || imeAction >= ACTIONS.length
                ? EditorInfo.IME_ACTION_UNSPECIFIED : ACTIONS[imeAction];
    }
}
