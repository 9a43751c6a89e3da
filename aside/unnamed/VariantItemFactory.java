/*
 * Builds a new VariantItem over the stored source on every call. Variant 0 gives item kind 0, and
 * any other variant gives kind 1.
 */
package unnamed;

public final class VariantItemFactory implements Transform {
    public final int variant;
    public final VariantSource source;

    public VariantItemFactory(VariantSource source, int n) {
        this.variant = n;
        this.source = source;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.variant;
        VariantSource source = this.source;
        // An argument that is not a MergedState makes this cast throw ClassCastException.
        MergedState merged = (MergedState)object;
        switch (n) {
            case 0:
                return new VariantItem(source, 0);
            default:
                return new VariantItem(source, 1);
        }
    }
}
