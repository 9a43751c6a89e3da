/*
 * Walks a tree of EmojiNode objects starting at root; reset returns to root with state 1 and depth
 * 0. isEmojiSequence is true when the current entry's metadata has a nonzero byte in field 6, or
 * else when the last code point was U+FE0F.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiSequenceCursor {
   public final EmojiNode root;
   public EmojiNode current;
   public EmojiNode savedNode;
   public int state = 1;
   public int lastCodePoint;
   public int depth;

   public EmojiSequenceCursor(EmojiNode root) {
      this.root = root;
      this.current = root;
   }

   public final void reset() {
      this.state = 1;
      this.current = this.root;
      this.depth = 0;
   }

   public final boolean isEmojiSequence() {
      MetadataTable table = this.current.entry.getMetadata();
      int offset = table.fieldOffset(6);
      if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
         return true;
      }
      // 65039 is U+FE0F, the emoji presentation selector
      return this.lastCodePoint == 65039;
   }
}
