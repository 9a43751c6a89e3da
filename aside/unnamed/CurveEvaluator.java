/*
 * Evaluates a transfer curve on a double, chosen by mode and parameterised by a TransferParams.
 * Modes 0, 1, 4 and 5 delegate to TransferCurves. Modes 2 and 3 compute a piecewise curve with a
 * power part and a linear part, and mode 6 and the default branch compute their inverses.
 */
package unnamed;

public final class CurveEvaluator implements DoubleTransform {
    public final int mode;
    public final TransferParams curve;

    public CurveEvaluator(TransferParams curve, int mode) {
        this.mode = mode;
        this.curve = curve;
    }

    @Override
    public final double transform(double v) {
        switch (this.mode) {
            case 0: {
                return TransferCurves.decodePrimary(this.curve, v);
            }
            case 1: {
                return TransferCurves.decodeSecondary(this.curve, v);
            }
            case 2: {
                double scale = this.curve.scale;
                double offset = this.curve.offset;
                double slope = this.curve.linearSlope;
                double threshold = this.curve.threshold;
                double gamma = this.curve.gamma;
                // Example with scale 1, offset 0, gamma 2, slope 0.5 and threshold 0.1: v = 0.5
                // gives 0.25, and v = 0.05 falls below the threshold and gives 0.025 from the
                // linear part.
                if(v >= threshold) {
                    return Math.pow(scale * v + offset, gamma);
                }
                return slope * v;
            }
            case 3: {
                double scale = this.curve.scale;
                double offset = this.curve.offset;
                double slope = this.curve.linearSlope;
                double threshold = this.curve.threshold;
                double powerOffset = this.curve.powerOffset;
                double linearOffset = this.curve.linearOffset;
                double gamma = this.curve.gamma;
                // Same split as mode 2, with separate constant offsets added to the power branch
                // and to the linear branch.
                if(v >= threshold) {
                    return Math.pow(scale * v + offset, gamma) + powerOffset;
                }
                return slope * v + linearOffset;
            }
            case 4: {
                return TransferCurves.encodePrimary(this.curve, v);
            }
            case 5: {
                return TransferCurves.encodeSecondary(this.curve, v);
            }
            case 6: {
                double scale = this.curve.scale;
                double offset = this.curve.offset;
                double slope = this.curve.linearSlope;
                double threshold = this.curve.threshold;
                double gamma = this.curve.gamma;
                // The switch point is compared in output space, because mode 2's linear part
                // reaches threshold * slope at the threshold; with the mode 2 example values the
                // limit is 0.05, and v = 0.25 maps back to 0.5.
                double limit = threshold * slope;
                if(v >= limit) {
                    return (Math.pow(v, 1.0 / gamma) - offset) / scale;
                }
                return v / slope;
            }
            default: {
                double scale = this.curve.scale;
                double offset = this.curve.offset;
                double slope = this.curve.linearSlope;
                double threshold = this.curve.threshold;
                double powerOffset = this.curve.powerOffset;
                double linearOffset = this.curve.linearOffset;
                double gamma = this.curve.gamma;
                // Also handles every mode above 6. The switch point adds linearOffset because the
                // forward linear part is shifted by it.
                if(v >= threshold * slope + linearOffset) {
                    return (Math.pow(v - powerOffset, 1.0 / gamma) - offset) / scale;
                }
                return (v - linearOffset) / slope;
            }
        }
    }
}
