/*
 * Computes text ranges one page forward or backward from an offset. A page is the rounded height
 * of the accessibility node's bounds in the root, and line positions come from the paragraph
 * layout's line tops. Both layoutResult and accessibilityNode must be set before following or
 * preceding is called; a null one is reported through CheckUtils.throwUninitialized. Each
 * direction finds a target line, findLineBoundary turns that line into an offset using the
 * paragraph direction, and getRange builds the returned pair. Empty text, or an offset already at
 * the end being moved toward, gives null.
 */
package unnamed;

public final class LayoutBoundaryIterator extends TextSegmentIterator {
   public static LayoutBoundaryIterator sharedInstance;
   /**
    * Must be set before following or preceding, since both read it on every call.
    */
   public TextLayoutData layoutResult;
   /**
    * Direction constants passed to findLineBoundary: preceding uses Rtl and following uses Ltr.
    */
   public static final ResolvedDirection rtlDirection = ResolvedDirection.Rtl;
   public static final ResolvedDirection ltrDirection = ResolvedDirection.Ltr;
   /**
    * Supplies the page height through its bounds in the root.
    */
   public SemanticsNodeHandle accessibilityNode;

   /**
    * Returns null when the text is empty or i is at or past its end, so no range starts beyond the
    * last character.
    */
   @Override
   public int[] following(int i) {
      if (this.getText().length() > 0 && i < this.getText().length()) {
         int pageHeight;
         try {
            SemanticsNodeHandle node = this.accessibilityNode;
            if (node != null) {
               FloatRect bounds = node.getBoundsInRoot();
               pageHeight = Math.round(bounds.bottom - bounds.top);
            } else {
               CheckUtils.throwUninitialized("node");
               throw null;
            }
         } catch (IllegalStateException exception) {
            return null;
         }

         // Negative offsets are clamped to 0 before the line lookup.
         int row = i <= 0 ? 0 : i;
         TextLayoutData layout = this.layoutResult;
         if (layout != null) {
            int line = layout.paragraphLayout.getLineForOffset(row);
            TextLayoutData layout1 = this.layoutResult;
            if (layout1 != null) {
               float lineBottom = layout1.paragraphLayout.getLineTop(line) + pageHeight;
               TextLayoutData layout2 = this.layoutResult;
               if (layout2 != null) {
                  ParagraphLayout paragraphs = layout2.paragraphLayout;
                  float totalHeight = paragraphs.getLineTop(paragraphs.lineCount - 1);
                  int lastEnd;
                  if (lineBottom < totalHeight) {
                     TextLayoutData layout3 = this.layoutResult;
                     if (layout3 != null) {
                        lastEnd = layout3.paragraphLayout.getLineForVerticalPosition(lineBottom);
                     } else {
                        CheckUtils.throwUninitialized("layoutResult");
                        throw null;
                     }
                  } else {
                     TextLayoutData layout3 = this.layoutResult;
                     if (layout3 != null) {
                        lastEnd = layout3.paragraphLayout.lineCount;
                     } else {
                        CheckUtils.throwUninitialized("layoutResult");
                        throw null;
                     }
                  }

                  int end = lastEnd - 1;
                  int start = this.findLineBoundary(end, ltrDirection);
                  // When the line's direction matches Ltr, findLineBoundary returns getLineEnd
                  // minus one, so adding one makes the range end at that line end.
                  return this.getRange(row, start + 1);
               } else {
                  CheckUtils.throwUninitialized("layoutResult");
                  throw null;
               }
            } else {
               CheckUtils.throwUninitialized("layoutResult");
               throw null;
            }
         } else {
            CheckUtils.throwUninitialized("layoutResult");
            throw null;
         }
      } else {
         return null;
      }
   }

   @Override
   public int[] preceding(int i) {
      // Returns null for empty text or for i at or before 0, since nothing comes before it.
      if (this.getText().length() > 0 && i > 0) {
         int pageHeight;
         try {
            SemanticsNodeHandle node = this.accessibilityNode;
            if (node != null) {
               FloatRect bounds = node.getBoundsInRoot();
               pageHeight = Math.round(bounds.bottom - bounds.top);
            } else {
               CheckUtils.throwUninitialized("node");
               throw null;
            }
         } catch (IllegalStateException exception) {
            return null;
         }

         int row = this.getText().length();
         // Offsets past the end are clamped to the text length.
         row = row <= i ? row : i;
         TextLayoutData layout = this.layoutResult;
         if (layout != null) {
            int line = layout.paragraphLayout.getLineForOffset(row);
            TextLayoutData layout1 = this.layoutResult;
            if (layout1 != null) {
               float lineTop = layout1.paragraphLayout.getLineTop(line) - pageHeight;
               int topLine = 0;
               if (lineTop > 0.0F) {
                  TextLayoutData layout2 = this.layoutResult;
                  if (layout2 != null) {
                     topLine = layout2.paragraphLayout.getLineForVerticalPosition(lineTop);
                  } else {
                     CheckUtils.throwUninitialized("layoutResult");
                     throw null;
                  }
               }

               // When the offset equals the text length, topLine moves down one line, but only
               // while it stays at or above the offset's own line.
               if (row == this.getText().length() && topLine < line) {
                  topLine = topLine + 1;
               }

               // This call passes Rtl while following passes Ltr, so the two directions take
               // opposite ends of a line for the same paragraph direction.
               int boundary = this.findLineBoundary(topLine, rtlDirection);
               return this.getRange(boundary, row);
            } else {
               CheckUtils.throwUninitialized("layoutResult");
               throw null;
            }
         } else {
            CheckUtils.throwUninitialized("layoutResult");
            throw null;
         }
      } else {
         return null;
      }
   }

   // Returns the line start when the paragraph direction differs from the given one, else the last offset of the line.
   public final int findLineBoundary(int from, ResolvedDirection direction) {
      TextLayoutData layout = this.layoutResult;
      if (layout != null) {
         // Here from is a line index, and its getLineStart result is the value used to look up the
         // paragraph direction.
         int line = layout.getLineStart(from);
         TextLayoutData layout1 = this.layoutResult;
         if (layout1 != null) {
            ResolvedDirection lineDirection = layout1.getParagraphDirection(line);
            TextLayoutData layout2 = this.layoutResult;
            // Example: for a line whose getLineEnd is 20 and getLineStart is 10, a matching
            // direction returns 19 and a different one returns 10.
            if (direction == lineDirection) {
               if (layout2 != null) {
                  return layout2.paragraphLayout.getLineEnd(from, false) - 1;
               } else {
                  CheckUtils.throwUninitialized("layoutResult");
                  throw null;
               }
            } else if (layout2 != null) {
               return layout2.getLineStart(from);
            } else {
               CheckUtils.throwUninitialized("layoutResult");
               throw null;
            }
         } else {
            CheckUtils.throwUninitialized("layoutResult");
            throw null;
         }
      } else {
         CheckUtils.throwUninitialized("layoutResult");
         throw null;
      }
   }
}
