/*
 * Applies an RGB space's decode or encode transform and clamps to the space's min and max.
 */
package unnamed;

public final class MappedFunction implements DoubleTransform {
    public final int mode;
    public final RgbSpace mapping;

    public MappedFunction(RgbSpace mapping, int mode) {
        this.mode = mode;
        this.mapping = mapping;
    }

    @Override
    public final double transform(double value) {
        int mode = this.mode;
        RgbSpace mapping = this.mapping;
        // Mode 0 clamps after decoding, so the output stays in range; any other mode clamps the
        // input before encoding.
        switch (mode) {
            case 0:
                return SupportFunctions.clamp(mapping.decodeTransform.transform(value), mapping.min, mapping.max);
            default:
                return mapping.encodeTransform.transform(SupportFunctions.clamp(value, mapping.min, mapping.max));
        }
    }
}
