/*
 * Pairs a Resources.Theme with an integer id as a value key. Two keys are equal when their ids
 * match and Helpers.areEqual accepts their themes.
 */
package unnamed;

import android.content.res.Resources;

public final class ThemeKey {
   public final Resources.Theme theme;
   public final int id;

   public ThemeKey(Resources.Theme theme, int id) {
      this.theme = theme;
      this.id = id;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ThemeKey)) {
         return false;
      } else if (!Helpers.areEqual(this.theme, ((ThemeKey)other).theme)) {
         return false;
      } else {
         return this.id == ((ThemeKey)other).id;
      }
   }

   @Override
   public int hashCode() {
      // Combines both parts as id + 31 × the theme's hash, consistent with equals using both
      // fields.
      return Integer.hashCode(this.id) + this.theme.hashCode() * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder("Key(theme=")).append(this.theme).append(", id=");
      return Snippets.finishString(builder, this.id, ')');
   }
}
