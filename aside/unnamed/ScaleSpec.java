/*
 * Value holder for a scale animation: the target scale, a packed transform origin and the finite
 * spec that drives it. Equality and hashing cover all three fields.
 */
package unnamed;

public final class ScaleSpec {
    public final float scale;
    public final long transformOrigin;
    public final FiniteSpec animationSpec;

    public ScaleSpec(float f, long j, FiniteSpec spec) {
        this.scale = f;
        this.transformOrigin = j;
        this.animationSpec = spec;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ScaleSpec) {
                ScaleSpec scaleSpec = (ScaleSpec) obj;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // matches Float.hashCode in hashCode. The packed origin is compared through
                // TransformOriginUtil rather than with ==.
                if (Float.compare(this.scale, scaleSpec.scale) == 0 && TransformOriginUtil.isEqual(this.transformOrigin, scaleSpec.transformOrigin) && this.animationSpec.equals(scaleSpec.animationSpec)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.animationSpec.hashCode() + HashUtils.hashLong(this.transformOrigin, Float.hashCode(this.scale) * 31, 31);
    }

    public final String toString() {
        return "Scale(scale=" + this.scale + ", transformOrigin=" + TransformOriginUtil.describe(this.transformOrigin) + ", animationSpec=" + this.animationSpec + ")";
    }
}
