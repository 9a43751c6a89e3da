/*
 * Wraps one long made by ArrangementUtil.pack, and equality, hashing and text all go by that raw
 * long.
 */
package unnamed;

public final class TransformOrigin {
   public static final int Unspecified = 0;
   /**
    * Center packs the pair 0.5F, 0.5F.
    */
   public static final long Center = ArrangementUtil.pack(0.5F, 0.5F);
   public final long packedValue;

   public TransformOrigin(long packedValue) {
      this.packedValue = packedValue;
   }

   /**
    * Static form of equals that compares two raw packed longs with no object needed.
    */
   public static final boolean equals_impl0(long p1, long p2) {
      return p1 == p2;
   }

   /**
    * Prints the raw long, not the two packed floats.
    */
   public static String toString_impl(long val) {
      return "TransformOrigin(packedValue=" + val + ")";
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof TransformOrigin) {
         long otherValue = ((TransformOrigin)other).packedValue;
         if (this.packedValue == otherValue) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.packedValue);
   }

   @Override
   public final String toString() {
      return toString_impl(this.packedValue);
   }
}
