package unnamed;

/**
 * Value object keyed on one int: equals and hashCode both use only fontWeightAdjustment, so any
 * new field must be added to both or equal objects could hash apart.
 */
public final class FontWeightInterceptor implements BeginGate {
    public final int fontWeightAdjustment;

    public FontWeightInterceptor(int fontWeightAdjustment) {
        this.fontWeightAdjustment = fontWeightAdjustment;
    }

    /**
     * @return true if the provided object is an {@link FontWeightInterceptor} and has an
     * {@link #fontWeightAdjustment} equal to this object's {@link #fontWeightAdjustment}
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof check also rejects null, so equals(null) returns false.
        if (!(other instanceof FontWeightInterceptor)) return false;
        FontWeightInterceptor otherSample = (FontWeightInterceptor) other;
        return this.fontWeightAdjustment == otherSample.fontWeightAdjustment;
    }

    /**
     * @return a hashcode derived from the {@link #fontWeightAdjustment} of this object
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(fontWeightAdjustment);
    }

    /**
     * @return a [String] representation of this object
     */
    @Override
    public final String toString() {
        return HashUtils.appendValue(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), fontWeightAdjustment, ')');
    }
}
