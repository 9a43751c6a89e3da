/*
 * Immutable quadratic path segment holding two points, x1/y1 and x2/y2, passed to PathSegment with
 * the tag 1. equals, hashCode and toString cover all four coordinates.
 */
package unnamed;

public final class QuadToSegment extends PathSegment {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public QuadToSegment(float f, float f2, float f3, float f4) {
        super(1);
        this.x1 = f;
        this.y1 = f2;
        this.x2 = f3;
        this.y2 = f4;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuadToSegment)) {
            return false;
        }
        QuadToSegment that = (QuadToSegment)other;

        // Float.compare makes NaN equal to NaN and keeps 0.0f distinct from -0.0f, which matches
        // Float.hashCode.
        return Float.compare(this.x1, that.x1) == 0 && Float.compare(this.y1, that.y1) == 0 && Float.compare(this.x2, that.x2) == 0 && Float.compare(this.y2, that.y2) == 0;
    }

    @Override
    public final int hashCode() {
        // The coordinates are combined in x1, y1, x2, y2 order, so swapping points changes the
        // hash.
        int result = Float.hashCode(this.x1) * 31;
        int withY1 = HashUtils.mixFloatHash(this.y1, result, 31);
        int withX2 = HashUtils.mixFloatHash(this.x2, withY1, 31);
        return Float.hashCode(this.y2) + withX2;
    }

    @Override
    public final String toString() {
        return HashUtils.appendFloatAndClose(new StringBuilder("QuadTo(x1=").append(this.x1).append(", y1=").append(this.y1)
                .append(", x2=").append(this.x2).append(", y2="), this.y2, ')');
    }
}
