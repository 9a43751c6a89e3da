/*
 * Converts between this space's three components and XYZ coordinates. xyzaToColor applies
 * forwardMatrix, then a cube root per channel, then reverseMatrix. toXy and toZ clamp the
 * components and undo those steps with the inverses and a per-channel cube. The four static
 * matrices are built once in declaration order, so each inverse must stay below the matrix it
 * inverts or it would be computed from null. Component 0 ranges over [0, 1] and the other two over
 * [-0.5, 0.5].
 */
package unnamed;

// Color space converted through two 3x3 matrices with a cubic step between them.
public final class RgbColorSpace extends ColorSpaceBase {

   /**
    * Product of a fixed 3x3 matrix and an adaptation matrix that SharedUtils.chromaticAdaptation
    * builds from ComponentHolder.bradfordMatrix and two fixed vectors.
    */
   public static final float[] forwardMatrix = SharedUtils.multiply3x3(
      new float[]{0.818933F, 0.032984544F, 0.0482003F, 0.36186674F, 0.9293119F, 0.26436627F, -0.12885971F, 0.03614564F, 0.6338517F},
      SharedUtils.chromaticAdaptation((float[])ComponentHolder.bradfordMatrix.value, new float[]{0.964212F, 1.0F, 0.8251883F}, new float[]{0.95042855F, 1.0F, 1.0889004F})
   );
   public static final float[] reverseMatrix = new float[]{0.21045426F, 1.9779985F, 0.025904037F, 0.7936178F, -2.4285922F, 0.78277177F, -0.004072047F, 0.4505937F, -0.80867577F};
   public static final float[] inverseForwardMatrix = SharedUtils.inverse3x3(forwardMatrix);
   public static final float[] inverseReverseMatrix = SharedUtils.inverse3x3(reverseMatrix);

   @Override
   public float getMaxValue(int index) {
      // These ranges match the clamping done at the start of toXy and toZ.
      return 0 == index ? 1.0F : 0.5F;
   }

   @Override
   public float getMinValue(int index) {
      return 0 == index ? 0.0F : -0.5F;
   }

   @Override
   public long toXy(float v0, float v1, float v2) {
      if (v0 < 0.0F) v0 = 0.0F;
      if (v0 > 1.0F) v0 = 1.0F;
      if (v1 < -0.5F) v1 = -0.5F;
      if (v1 > 0.5F) v1 = 0.5F;
      if (v2 < -0.5F) v2 = -0.5F;
      if (v2 > 0.5F) v2 = 0.5F;
      float[] matrix = inverseReverseMatrix;
      // Matrices are read column-major: entries 0, 3 and 6 form the first output row.
      float c0 = matrix[0] * v0 + matrix[3] * v1 + matrix[6] * v2;
      float c1 = matrix[1] * v0 + matrix[4] * v1 + matrix[7] * v2;
      float c2 = matrix[2] * v0 + matrix[5] * v1 + matrix[8] * v2;
      // Cubing each channel reverses the cube root taken in xyzaToColor.
      c0 *= c0 * c0;
      c1 *= c1 * c1;
      c2 *= c2 * c2;
      matrix = inverseForwardMatrix;
      v0 = matrix[0] * c0 + matrix[3] * c1 + matrix[6] * c2;
      v1 = matrix[1] * c0 + matrix[4] * c1 + matrix[7] * c2;
      // Packs the raw bits of v0 into the high 32 bits and those of v1 into the low 32; the mask
      // stops a negative int from sign-extending over the high half.
      return ((long)Float.floatToRawIntBits(v0) & 4294967295L) << 32 | (long)Float.floatToRawIntBits(v1) & 4294967295L;
   }

   @Override
   public float toZ(float x, float y, float z) {
      if (x < 0.0F) x = 0.0F;
      if (x > 1.0F) x = 1.0F;
      if (y < -0.5F) y = -0.5F;
      if (y > 0.5F) y = 0.5F;
      if (z < -0.5F) z = -0.5F;
      if (z > 0.5F) z = 0.5F;
      float[] matrix = inverseReverseMatrix;
      float c0 = matrix[0] * x + matrix[3] * y + matrix[6] * z;
      float c1 = matrix[1] * x + matrix[4] * y + matrix[7] * z;
      float c2 = matrix[2] * x + matrix[5] * y + matrix[8] * z;
      c0 *= c0 * c0;
      c1 *= c1 * c1;
      c2 *= c2 * c2;
      matrix = inverseForwardMatrix;
      // Runs the same pipeline as toXy but keeps only the third row, so a caller that needs all
      // three coordinates runs it twice.
      return matrix[2] * c0 + matrix[5] * c1 + matrix[8] * c2;
   }

   @Override
   public long xyzaToColor(float x, float y, float z, float alpha, ColorSpaceBase colorSpace) {
      float[] matrix = forwardMatrix;
      float c0 = matrix[0] * x + matrix[3] * y + matrix[6] * z;
      float c1 = matrix[1] * x + matrix[4] * y + matrix[7] * z;
      float c2 = matrix[2] * x + matrix[5] * y + matrix[8] * z;
      c0 = SharedUtils.cubeRoot(c0);
      c1 = SharedUtils.cubeRoot(c1);
      c2 = SharedUtils.cubeRoot(c2);
      matrix = reverseMatrix;
      return ColorConversions.packColor(matrix[0] * c0 + matrix[3] * c1 + matrix[6] * c2, matrix[1] * c0 + matrix[4] * c1 + matrix[7] * c2, matrix[2] * c0 + matrix[5] * c1 + matrix[8] * c2, alpha, colorSpace);
   }

   public RgbColorSpace(String name, long model, int id) {
      super(name, model, id);
   }
}
