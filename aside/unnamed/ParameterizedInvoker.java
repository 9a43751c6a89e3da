/*
 * Two-argument function that renders content with its stored duration, modifier and flags. The
 * second argument is unboxed but its value is discarded, and bit 0 is set on the flags before they
 * pass through Bits.updateFlags.
 */
package unnamed;

public final class ParameterizedInvoker extends ArityLambda implements Function2 {
    public final long durationMillis;
    public final ModifierSpec modifier;
    public final Function2 content;
    public final int flags;

    public ParameterizedInvoker(long durationMillis, ModifierSpec modifier, Function2 content, int flags) {
        super(2);
        this.durationMillis = durationMillis;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        MeasureUtils.renderContent(this.durationMillis, this.modifier, this.content, (ContentScope) obj, Bits.updateFlags(this.flags | 1));
        return UnitValue.INSTANCE;
    }
}
