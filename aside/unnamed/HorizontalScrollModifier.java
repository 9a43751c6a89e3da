/*
 * A layout modifier that lets content measure wider than the available width and then reports a
 * width clipped to that maximum. Placement is handed to a PlacementBlock that receives the
 * modifier, scope, placeable and clipped width. equals and hashCode make two instances equal when
 * they share the same scroller position object, cursor offset, transformed text and layout
 * provider.
 */
package unnamed;

public final class HorizontalScrollModifier implements MeasuringModifier {
   public final ScrollPositionState scrollerPosition;
   public final int cursorOffset;
   public final TextTransformResult transformedText;
   public final ValueProvider textLayoutResultProvider;

   public HorizontalScrollModifier(ScrollPositionState scrollerPosition, int cursorOffset, TextTransformResult transformedText, ValueProvider textLayoutResultProvider) {
      this.scrollerPosition = scrollerPosition;
      this.cursorOffset = cursorOffset;
      this.transformedText = transformedText;
      this.textLayoutResultProvider = textLayoutResultProvider;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof HorizontalScrollModifier) {
         HorizontalScrollModifier that = (HorizontalScrollModifier)other;
         // scrollerPosition is compared by reference, transformedText with equals, and the
         // provider with Helpers.areEqual.
         return this.scrollerPosition != that.scrollerPosition ? false : (this.cursorOffset != that.cursorOffset ? false : (!this.transformedText.equals(that.transformedText) ? false : Helpers.areEqual(this.textLayoutResultProvider, that.textLayoutResultProvider)));
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.textLayoutResultProvider.hashCode() + (this.transformedText.hashCode() + Snippets.hashStep(this.cursorOffset, this.scrollerPosition.hashCode() * 31, 31)) * 31;
   }

   @Override
   public String toString() {
      return "HorizontalScrollLayoutModifier(scrollerPosition=" + this.scrollerPosition + ", cursorOffset=" + this.cursorOffset + ", transformedText=" + this.transformedText + ", textLayoutResultProvider=" + this.textLayoutResultProvider + ")";
   }

   @Override
   public MeasureOutcome measure(MeasureContext scope, MeasurableItem measurable, long constraints) {
      long measureConstraints = constraints;
      // Content wider than the field is measured with unbounded width
      if (measurable.maxIntrinsicWidth(ConstraintsUtil.maxHeight(constraints)) >= ConstraintsUtil.maxWidth(constraints)) {
         // Raises the maximum width to Integer.MAX_VALUE so the content can measure at its full
         // width.
         measureConstraints = ConstraintsUtil.copy(constraints, 0, Integer.MAX_VALUE, 0, 0, 13);
      }

      LayoutContext placeable = measurable.measurePlaceable(measureConstraints);
      // The reported width never exceeds the incoming maximum. With a maximum of 200 and a
      // 500-wide placeable, the layout is 200 wide while the placeable stays 500.
      int width = Math.min(placeable.width, ConstraintsUtil.maxWidth(constraints));
      return scope.layout(width, placeable.height, EmptyLines.INSTANCE, new PlacementBlock(this, scope, placeable, width, 1));
   }
}
