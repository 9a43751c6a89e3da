/*
 * Size modifiers built as FillElement values; widthIn appends a max-width element to a modifier.
 */
package androidx.compose.foundation.layout;

import unnamed.CallbackHolder;

/** Stand-in for Compose's size modifiers. */
public final class SizeKt {
    /** fillMaxWidth() */
    public static final FillElement FillWholeMaxWidth = new FillElement(FillElement.FILL_WIDTH, new float[0], null);
    /** fillMaxSize() */
    public static final FillElement FillWholeMaxSize = new FillElement(FillElement.FILL_SIZE, new float[0], null);

    private SizeKt() {}

    /** widthIn(max) in dp */
    public static CallbackHolder widthIn(CallbackHolder modifier, float max) {
        return modifier.then(new FillElement(FillElement.WIDTH_MAX, new float[]{max}, null));
    }
}
