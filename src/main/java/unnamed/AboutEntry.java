/*
 * Value object that holds a section, a title resource id and a list of paragraphs, and builds
 * equality, hash and text from all three.
 */
package unnamed;

import java.util.List;

public final class AboutEntry {
   public final AboutSection section;
   public final int titleRes;
   public final List paragraphs;

   public AboutEntry(AboutSection section, int titleRes, List paragraphs) {
      this.section = section;
      this.titleRes = titleRes;
      this.paragraphs = paragraphs;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof AboutEntry)) {
            return false;
         } else {
            AboutEntry entry = (AboutEntry)other;
            // Sections are compared by identity and paragraphs element by element through
            // List.equals; a null paragraphs list makes equals and hashCode throw
            // NullPointerException.
            return (section == entry.section && titleRes == entry.titleRes && paragraphs.equals(entry.paragraphs));
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Example: section hash 1, title 2 and paragraphs hash 3 give (1 * 31 + 2) * 31 + 3 = 1026.
      int sectionHash = section.hashCode() * 31;
      int combined = (sectionHash + titleRes) * 31;
      return paragraphs.hashCode() + combined;
   }

   @Override
   public String toString() {
      StringBuilder suffix = new StringBuilder("AboutEntry(section=");
      suffix.append(section);
      suffix.append(", title=");
      suffix.append(titleRes);
      suffix.append(", paragraphs=");
      suffix.append(paragraphs);
      suffix.append(')');
      return suffix.toString();
   }
}
