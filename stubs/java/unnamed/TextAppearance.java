package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** Stand-in for Compose's TextStyle, under the name the shrunk build gave it: colour, size in sp, weight. */
public final class TextAppearance {
    final long color;
    final float fontSize;
    final WeightOption weight;

    TextAppearance(long color, float fontSize, WeightOption weight) {
        this.color = color;
        this.fontSize = fontSize;
        this.weight = weight;
    }

    /**
     * TextStyle.copy: a set bit of mask keeps the style's own value: 0 colour, 1 font size (a
     * Compose sp value), 5 weight. The other arguments are ones no screen sets.
     */
    public static TextAppearance copyWith(TextAppearance style, long color, long fontSize, Object fontStyle, WeightOption weight,
                                          long letterSpacing, long lineHeight, Object textDecoration, int mask) {
        // This stub keeps the style's size when the new size is in em and ignores fontStyle,
        // letterSpacing, lineHeight and textDecoration, whereas TextStyle.copy applies them all.
        return new TextAppearance((mask & 1) != 0 ? style.color : color,
                (mask & 2) != 0 || (fontSize >>> 32) != 1 ? style.fontSize : Float.intBitsToFloat((int) fontSize),
                (mask & 32) != 0 ? style.weight : weight);
    }

    void applyTo(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // Weights of 600 and up all use Android's bold typeface and lighter weights keep the
        // default, whereas Compose asks the font for the exact weight.
        if (weight.weight >= 600) view.setTypeface(Typeface.DEFAULT_BOLD);
        if (Palette.isSpecified(color)) view.setTextColor(Palette.argb(color));
    }
}
