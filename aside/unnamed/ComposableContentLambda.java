/*
 * Holds three composable bodies selected by switchId; each takes a composer and a changed-flags
 * number and returns UnitValue.INSTANCE. Body 0 runs the optional content inside a replace group
 * and then runs trailing. Body 1 wraps a new switchId 0 instance with the same content and
 * trailing, and hands it to ContentStyleProvider.provide. Any other id lays out a box node and
 * calls trailing inside it. Every body skips its work when the low two bits of the flags equal 2
 * and the composer reports skipping.
 */
package unnamed;

public final class ComposableContentLambda extends LambdaImpl implements TwoArgFunction {
   public final int switchId;
   public final TwoArgFunction content;
   public final ComposableBlock trailing;

   public ComposableContentLambda(TwoArgFunction content, ComposableBlock trailing, int switchId) {
      super(2);
      this.switchId = switchId;
      this.content = content;
      this.trailing = trailing;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int switchId = this.switchId;
      UnitValue unit = UnitValue.INSTANCE;
      ComposableBlock trailing = this.trailing;
      TwoArgFunction content = this.content;
      switch (switchId) {
         case 0: {
            ContentScope composer = (ContentScope) first;
            int changed = ((Number) second).intValue();
            Integer zero = 0;
            if ((changed & 3) == 2 && composer.isSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // content may be null, in which case the group is opened and closed empty before
               // trailing runs.
               composer.startReplaceGroup(1497073862);
               if (content != null) {
                  content.invoke(composer, zero);
               }
               composer.end(false);
               trailing.invoke(composer, zero);
            }
            return unit;
         }
         case 1: {
            ContentScope composer = (ContentScope) first;
            if ((((Number) second).intValue() & 3) == 2 && composer.isSkipping()) {
               composer.skipToGroupEnd();
            } else {
               CompositionLocalKey styleLocal = ContentStyleProvider.LOCAL;
               ContentStyleProvider.provide(SharedUtils.composableLambda(1887135077, new ComposableContentLambda(content, trailing, 0), composer), composer, 438);
            }
            return unit;
         }
         default: {
            ContentScope composer = (ContentScope) first;
            if ((((Number) second).intValue() & 3) == 2 && composer.isSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Start padding is 12 when content is present and 0 when it is null, so a missing
               // content removes the gap.
               ModifierChain modifier = androidx.compose.foundation.layout.PaddingKt.padding(BaseModifiers.base(), content != null ? 12.0F : 0.0F, 0.0F, 0.0F,
                       0.0F, 10);
               MeasureRule measureRule = BoxSupport.boxMeasureRule(ContextKeys.DEFAULT_ALIGNMENT, false);
               int keyHash = MathUtil.currentKeyHash(composer);
               LocalsMap locals = composer.currentLocals();
               ModifierChain materialized = Materializer.materialize(composer, modifier);
               NodeFactory factory = NodeOps.create;
               composer.startReusableNode();
               // While inserting, a new node is built from the factory; otherwise the node already
               // at this position is reused.
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }
               NodeUpdater.set(composer, NodeOps.setMeasureRule, measureRule);
               NodeUpdater.set(composer, NodeOps.setLocals, locals);
               KeyHashSetter keyHashSetter = NodeOps.setKeyHash;
               // The key hash is applied only when inserting or when the remembered value differs
               // from it, so an unchanged hash is not written again on recomposition.
               if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), keyHash)) {
                  MiscUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
               }
               NodeUpdater.set(composer, NodeOps.setModifier, materialized);
               // trailing runs after the node's measure rule, locals, key hash and modifier are
               // set, and before end(true) closes the node.
               trailing.invoke(composer, 0);
               composer.end(true);
            }
            return unit;
         }
      }
   }
}
