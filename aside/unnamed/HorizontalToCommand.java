/*
 * Immutable path command that holds one horizontal coordinate and compares, hashes and prints by
 * that value alone.
 */
package unnamed;

/**
 * Path command that moves only the horizontal coordinate to {@link #offsetX}.
 */
public final class HorizontalToCommand extends PathCommand {
   public final float offsetX;

   public HorizontalToCommand(float offsetX) {
      // The base class receives the fixed code 3 for every instance of this command.
      super(3);
      this.offsetX = offsetX;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HorizontalToCommand)) {
         return false;
      } else {
         HorizontalToCommand command = (HorizontalToCommand) other;
         // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==, which
         // keeps equality consistent with Float.hashCode.
         return Float.compare(offsetX, command.offsetX) == 0;
      }
   }

   @Override
   public int hashCode() {
      return Float.hashCode(offsetX);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("HorizontalTo(x=");
      return HashUtils.appendAndClose(builder, offsetX, ')');
   }
}
