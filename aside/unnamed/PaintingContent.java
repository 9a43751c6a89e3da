/*
 * Captures the arguments of one ToggleSwitch call and replays that call when invoked with a
 * composer, so the switch can be recomposed on its own. super(2) records the two invoke
 * parameters, the composer and the change mask.
 */
package unnamed;

public final class PaintingContent extends LambdaBase implements TwoArgFunction {
    public final boolean isVisible;
    public final AwaitAction shape;
    public final CallbackHolder clip;
    public final long color;
    public final BrushSpec brush;
    public final PopupSettings textStyle;
    public final BorderSpec border;
    public final long alpha;
    public final float strokeWidth;
    public final ComposableBlock content;

    public PaintingContent(boolean isVisible, AwaitAction shape, CallbackHolder clip, long color, BrushSpec brush, PopupSettings textStyle, BorderSpec border, long alpha, float strokeWidth, ComposableBlock content, int changed) {
        super(2);
        this.isVisible = isVisible;
        this.shape = shape;
        this.clip = clip;
        this.color = color;
        this.brush = brush;
        this.textStyle = textStyle;
        this.border = border;
        this.alpha = alpha;
        this.strokeWidth = strokeWidth;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposeContext context = (ComposeContext) composer;
        ((Number) changed).intValue();
        // The flags passed on come from updateChangedFlags applied to a fixed constant, so every
        // replay hands ToggleSwitch the same flags whatever mask arrives.
        int flags = ComposeFlags.updateChangedFlags(49);
        ToggleSwitchComposables.ToggleSwitch(isVisible, shape, clip, color, brush, textStyle, border, alpha, strokeWidth, content, context, flags);
        return UnitResult.INSTANCE;
    }
}
