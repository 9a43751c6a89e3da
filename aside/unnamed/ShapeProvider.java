/*
 * Builds rectangular outlines from a packed size whose halves hold float bits, width in the high
 * half and height in the low. Kind 0 stretches the rectangle 30dp past the top and bottom, kind 1
 * 30dp past the left and right, and any other kind uses the exact size. Only kind 2 prints as
 * RectangleShape.
 */
package unnamed;

public final class ShapeProvider implements OutlineShape {
    public static final ShapeProvider topSide = new ShapeProvider(0);
    public static final ShapeProvider startSide = new ShapeProvider(1);
    public final int kind;

    public ShapeProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Bits createOutline(long intSize, LayoutDir layoutDirection, PixelDensity density) {
        switch (this.kind) {
            case 0:
                {
                    // At density 2 with size 100×50, extend is 60, giving the rectangle (0, -60,
                    // 100, 110).
                    float extend = density.dpToPx(30.0F);
                    float right = Float.intBitsToFloat((int) (intSize >> 32));
                    float bottom = Float.intBitsToFloat((int) (intSize & 4294967295L));
                    return new RectOutline(new FloatRect(0.0F, -extend, right, bottom + extend));
                }
            case 1:
                {
                    float extend2 = density.dpToPx(30.0F);
                    float right2 = Float.intBitsToFloat((int) (intSize >> 32));
                    float bottom2 = Float.intBitsToFloat((int) (intSize & 4294967295L));
                    return new RectOutline(new FloatRect(-extend2, 0.0F, right2 + extend2, bottom2));
                }
            default:
                // Other kinds cover the exact size from the origin through NodeUtils.rectOf.
                return new RectOutline(NodeUtils.rectOf(0L, intSize));
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return "RectangleShape";
            default:
                return super.toString();
        }
    }
}
