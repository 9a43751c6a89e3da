/*
 * Holds an owner, measure rules, layout details and content, and on invoke renders them through
 * LayoutSupport.render with the composer cast to ContentScope.
 */
package unnamed;

public final class ContentLambda extends LambdaImpl implements Function2 {
   public final ContentOwner owner;
   public final MeasureRules measurePolicy;
   public final LayoutDetails layoutInfo;
   public final ComposableContent scope;

   public ContentLambda(ContentOwner owner, MeasureRules measurePolicy, LayoutDetails layoutInfo, ComposableContent scope, int i) {
      super(2);
      this.owner = owner;
      this.measurePolicy = measurePolicy;
      this.layoutInfo = layoutInfo;
      this.scope = scope;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The flag word comes from the constant 1 on every call.
      int flags = Bits.updateChangedFlags(1);
      LayoutSupport.render(this.owner, this.measurePolicy, this.layoutInfo, this.scope, (ContentScope)composer, flags);
      return UnitValue.INSTANCE;
   }
}
