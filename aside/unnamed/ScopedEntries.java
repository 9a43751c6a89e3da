/*
 * Pairs a fixed owner with a mutable list of entries that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class ScopedEntries {
   public final EntryOwner owner;
   public final ArrayList entries;

   public ScopedEntries(EntryOwner owner) {
      this.owner = owner;
      this.entries = new ArrayList<>();
   }
}
