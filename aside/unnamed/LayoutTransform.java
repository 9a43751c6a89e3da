/*
 * Draws a layer whose content is sized from half the current draw width. apply reads the packed
 * size and derives the width. It passes half of that width to ColorUtils.drawToBitmapCache. It
 * then draws a layer carrying the stored action, the enabled flag, that measurement and a
 * LayerPaint built from the stored color.
 */
package unnamed;

public final class LayoutTransform implements Transform {
    public final long color;
    public final AwaitAction action;
    public final boolean enabled;

    public LayoutTransform(long color, AwaitAction action, boolean enabled) {
        this.color = color;
        this.action = action;
        this.enabled = enabled;
    }

    @Override
    public final Object apply(Object drawScope) {
        DrawScope drawScope1 = (DrawScope) drawScope;
        long size = drawScope1.drawContext.getSize();
        // the width is packed into the upper 32 bits of the size
        float width = Float.intBitsToFloat((int) (size >> 32));
        float left = 2.0f;
        // Example: if the upper half of size holds the bits of 300f, the width is 300 and 150 is
        // passed on.
        float icroll = width / left;
        Measurement measurement = ColorUtils.drawToBitmapCache(drawScope1, icroll);
        LayerPaint layerPaint = new LayerPaint(color, 5);
        return drawScope1.drawLayer(new ClickLambda(action, enabled, measurement, layerPaint));
    }
}
