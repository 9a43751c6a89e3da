/*
 * Maps x to a power of itself after clamping negatives to zero. Mode 0 takes the exponent-th root
 * and any other mode raises x to the exponent, so for x > 0 the two modes undo each other.
 */
package unnamed;

public final class PowerCurve implements DoubleTransform {
    public final int mode;
    public final double exponent;

    public PowerCurve(double exponent, int mode) {
        this.mode = mode;
        this.exponent = exponent;
    }

    @Override
    public final double transform(double x) {
        double base;
        switch (this.mode) {
            case 0:
                if (x >= 0.0d) {
                    base = x;
                } else {
                    base = 0.0d;
                }
                double powerValue = 1.0d / this.exponent;
                return Math.pow(base, powerValue);
            default:
                if (x >= 0.0d) {
                    base = x;
                } else {
                    base = 0.0d;
                }
                return Math.pow(base, this.exponent);
        }
    }
}
