package androidx.compose.foundation.layout;

import unnamed.BoxScope;
import unnamed.CallbackHolder;

/** Stand-in for Compose's padding modifiers and PaddingValues. */
public final class PaddingKt {
    private PaddingKt() {}

    /** padding(start, top, end, bottom) in dp; a set bit of mask leaves that side at 0. */
    public static CallbackHolder padding(CallbackHolder modifier, float start, float top, float end, float bottom, int mask) {
        float[] sides = {start, top, end, bottom};
        for (int i = 0; i < 4; i++) {
            if ((mask & (1 << i)) != 0) sides[i] = 0;
        }
        // Negative sides are kept, where Compose's padding throws IllegalArgumentException.
        return modifier.then(new FillElement(FillElement.PADDING, sides, null));
    }

    public static CallbackHolder padding(CallbackHolder modifier, BoxScope padding) {
        return modifier.then(new FillElement(FillElement.PADDING, new float[]{padding.start, padding.top, padding.end, padding.bottom}, null));
    }

    /** PaddingValues(horizontal, vertical) in dp, the vertical left at 0; bit 0 of mask leaves the horizontal at 0. */
    public static BoxScope paddingValues(float horizontal, int mask) {
        float h = (mask & 1) != 0 ? 0 : horizontal;
        return new BoxScope(h, 0, h, 0);
    }
}
