/*
 * Path segment holding the offset dx, dy of a relative line, compared, hashed and printed by both
 * values; the superclass receives 3.
 */
package unnamed;

public final class RelativeLineTo extends PathSegment {
   public final float dx;
   public final float dy;

   public RelativeLineTo(float dx, float dy) {
      super(3);
      this.dx = dx;
      this.dy = dy;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof RelativeLineTo) {
            RelativeLineTo that = (RelativeLineTo) other;
            // Float.compare makes NaN equal to NaN and makes 0.0 differ from -0.0, so equals stays
            // consistent with Float.hashCode.
            if (Float.compare(this.dx, that.dx) != 0) {
               return false;
            }

            if (Float.compare(this.dy, that.dy) != 0) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // For example, dx 1 and dy 0 hash to Float.hashCode(1f) * 31 + Float.hashCode(0f).
      return Float.hashCode(this.dy) + Float.hashCode(this.dx) * 31;
   }

   @Override
   public final String toString() {
      return HashUtils.appendFloatAndClose(new StringBuilder("RelativeLineTo(dx=").append(this.dx).append(", dy="), this.dy, ')');
   }
}
