/*
 * Text span that either moves the baseline in proportion to the font's ascent (mode 0) or adds to
 * the horizontal skew (any other mode). It applies the same change when measuring and when
 * drawing, so measured and drawn text agree.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ShiftSkewSpan extends MetricAffectingSpan {
    public final float amount;
    public final int mode;

    public ShiftSkewSpan(float f, int i) {
        super();
        this.mode = i;
        this.amount = f;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        int i = this.mode;
        float f = this.amount;
        switch (i) {
            case 0:
                // Ascent is negative: with ascent -20 and amount 0.5 the shift is ceil(-10.0) =
                // -10, which moves text up. Ceil rounds negative fractions toward zero, and +=
                // lets nested spans accumulate.
                textPaint.baselineShift += (int) (float) Math.ceil(textPaint.ascent() * f);
                break;
            default:
                textPaint.setTextSkewX(textPaint.getTextSkewX() + f);
                break;
        }
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        int i = this.mode;
        float f = this.amount;
        switch (i) {
            case 0:
                textPaint.baselineShift += (int) (float) Math.ceil(textPaint.ascent() * f);
                break;
            default:
                textPaint.setTextSkewX(textPaint.getTextSkewX() + f);
                break;
        }
    }
}
