/*
 * Mutable per-child layout data with value semantics: equality and hashing cover weight, fill and
 * the cross-axis alignment.
 */
package unnamed;

public final class RowColumnParentData {

    public float weight;
    public boolean fill;
    public CrossAlignment crossAxisAlignment;


    /**
     * Defaults are no weight, fill enabled and no alignment.
     */
    public RowColumnParentData() {
        this.weight = 0.0f;
        this.fill = true;
        this.crossAxisAlignment = null;
    }
   
    @Override
    public final String toString() {
        // The flowLayoutData part is constant text and is not read from any field.
        return "RowColumnParentData(weight=" + weight + ", fill=" + fill + ", crossAxisAlignment=" + this.crossAxisAlignment + ", flowLayoutData=null)";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RowColumnParentData)) {
            return false;
        }

        RowColumnParentData that = (RowColumnParentData)other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(weight, that.weight) != 0) {
            return false;
        } else if (fill != that.fill) {
            return false;
        } else if (!GeneralUtils.areEqual(crossAxisAlignment, that.crossAxisAlignment)) {
            return false;
        } 

        return true;
    }

    @Override
    public final int hashCode() {
        int result = Float.hashCode(weight) * 31;
        result = HashUtils.combine(result, 31, fill);
        // A null alignment contributes 0; otherwise the hash of its value is used.
        int alignmentHash = this.crossAxisAlignment == null ? 0 : this.crossAxisAlignment.value.hashCode();
        return (result + alignmentHash) * 31;
    }
}
