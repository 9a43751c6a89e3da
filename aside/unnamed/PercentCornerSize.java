/*
 * Corner size that resolves to a share of the shape's smaller dimension, with the range checked on
 * construction and equality based on the percent alone.
 */
package unnamed;

/**
 * Corner size given as a percentage in the range [0, 100].
 */
public final class PercentCornerSize implements CornerSize {

   public final float percent;

   public PercentCornerSize(float percent) {
      this.percent = percent;
      // The range check runs after the field is assigned, and values outside [0, 100] go to
      // ArgumentChecks.fail.
      if (percent < 0.0F || percent > 100.0F) {
         ArgumentChecks.fail("The percent should be in the range of [0, 100]");
      }
   }

   @Override
   public float toPx(long shapeSize, Density density) {
      float size = SizeUtils.minDimension(shapeSize);
      // Example: a 200 x 80 shape at 25 percent gives 0.25 * 80 = 20 px; density does not affect
      // the result.
      return (this.percent / 100) * size;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PercentCornerSize)) {
         return false;
      } else {
         PercentCornerSize corner = (PercentCornerSize)other;
         // Float.compare keeps equals consistent with Float.hashCode, including for NaN and for
         // -0.0 against 0.0.
         return Float.compare(this.percent, corner.percent) == 0;
      }
   }

   @Override
   public int hashCode() {
      return Float.hashCode(this.percent);
   }

   @Override
   public String toString() {
      StringBuilder suffix = new StringBuilder("CornerSize(size = ");
      suffix.append(this.percent);
      suffix.append("%)");
      return suffix.toString();
   }
}
