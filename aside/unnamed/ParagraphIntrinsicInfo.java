/*
 * Value holding paragraph intrinsics with its start and end index, with equality, hashing and text
 * over all three fields.
 */
package unnamed;

public final class ParagraphIntrinsicInfo {
   public final ParagraphIntrinsics intrinsics;
   public final int startIndex;
   public final int endIndex;

   public ParagraphIntrinsicInfo(ParagraphIntrinsics intrinsics, int startIndex, int endIndex) {
      this.intrinsics = intrinsics;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ParagraphIntrinsicInfo) {
            ParagraphIntrinsicInfo that = (ParagraphIntrinsicInfo) other;
            // intrinsics is compared by reference, so two distinct intrinsics objects make the
            // infos unequal even if they equal each other.
            if (this.intrinsics != that.intrinsics) {
               return false;
            }

            if (this.startIndex != that.startIndex || this.endIndex != that.endIndex) {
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
      // Throws NullPointerException when intrinsics is null. The start index is mixed in by
      // combineHash before the hash of endIndex is added.
      int hash = this.intrinsics.hashCode() * 31;
      int combined = HashUtils.combineHash(this.startIndex, hash, 31);
      return Integer.hashCode(this.endIndex) + combined;
   }

   @Override
   public final String toString() {
      // Yields the class name, then each of the three fields as name=value, with the helper given
      // endIndex and the closing parenthesis.
      return HashUtils.appendIntAndClose(new StringBuilder("ParagraphIntrinsicInfo(intrinsics=").append(this.intrinsics).append(", startIndex=").append(this.startIndex).append(", endIndex="), this.endIndex, ')');
   }
}
