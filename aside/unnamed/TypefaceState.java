/*
 * Holds an Android Typeface as an already resolved readable state. getValue returns the stored
 * typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceState implements ReadableState {
    public final boolean resolved;
    public final Object typeface;

    public TypefaceState(Typeface typeface) {
        this.typeface = typeface;
        this.resolved = true;
    }

    @Override
    public final Object getValue() {
        return this.typeface;
    }
}
