package androidx.compose.foundation.layout;

import unnamed.CallbackHolder;

/** Stand-in for Compose's size modifiers, under the names the shrunk build gave them. */
public final class c {
    /** fillMaxWidth() */
    public static final FillElement a = new FillElement(FillElement.FILL_WIDTH, new float[0], null);
    /** fillMaxSize() */
    public static final FillElement c = new FillElement(FillElement.FILL_SIZE, new float[0], null);

    private c() {}

    /** widthIn(max) in dp */
    public static CallbackHolder k(CallbackHolder modifier, float max) {
        return modifier.then(new FillElement(FillElement.WIDTH_MAX, new float[]{max}, null));
    }
}
