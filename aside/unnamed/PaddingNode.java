/*
 * Layout node that measures its single child with the paddings removed from the constraints. It
 * reports a size enlarged by those paddings, clamped to the incoming constraints, and places the
 * child through a PlacementLambda.
 */
package unnamed;

public final class PaddingNode extends NodeBase implements MeasuringNode {

   public float startPadding;
   public float topPadding;
   public float endPadding;
   public float bottomPadding;
   public boolean rtlAware;

   @Override
   public MeasureOutcome measure(MeasureContext scope, MeasurableItem measurable, long constraints) {
      // Each side is rounded on its own before summing, so two 0.6 px sides add 2 px rather than
      // round(1.2) = 1.
      int start = scope.roundToPx(this.startPadding);
      int end = scope.roundToPx(this.endPadding);
      int vertical = scope.roundToPx(this.topPadding) + scope.roundToPx(this.bottomPadding);
      int horizontal = start + end;
      // Measure the content with the padding taken out, then grow the result by it.
      LayoutContext placeable = measurable.measure(ConstraintUtils.offset(constraints, -horizontal, -vertical));
      // Example: start and end of 8 px and a child 50 px wide give constrainWidth(constraints,
      // 66).
      return scope.layout(
         ConstraintUtils.constrainWidth(constraints, placeable.width + horizontal),
         ConstraintUtils.constrainHeight(constraints, placeable.height + vertical),
         EmptyLines.MAP,
         new PlacementLambda(13, this, placeable)
      );
   }
}
