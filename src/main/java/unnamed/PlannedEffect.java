/*
 * Value pair of a token that may be null and an effect that may not, with equality, hash and text
 * built from both.
 */
package unnamed;

public final class PlannedEffect {

   public final SessionRecord token;
   public final EffectSpec effect;

   public PlannedEffect(SessionRecord token, EffectSpec effect) {
      this.token = token;
      this.effect = effect;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PlannedEffect) {
            PlannedEffect planned = (PlannedEffect)other;
            // Tokens are compared through GeneralUtils.areEqual, so two null tokens can match,
            // while the effect uses its own equals and a null effect throws NullPointerException.
            if (GeneralUtils.areEqual(this.token, planned.token) && this.effect.equals(planned.effect)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      SessionRecord token = this.token;
      int hash;
      // A null token counts as hash 0. Example: effect hash 7 gives 7 with no token, and 2 * 31 +
      // 7 = 69 with a token whose hash is 2.
      if (token == null) {
         hash = 0;
      } else {
         hash = token.hashCode();
      }

      return (hash * 31) + this.effect.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Planned(token=");
      builder.append(this.token);
      builder.append(", effect=");
      builder.append(this.effect);
      builder.append(')');
      return builder.toString();
   }
}
