/*
 * Hands each newly set ObservedState to the collector transform, ignoring a value equal to the one
 * already stored.
 */
package unnamed;

public final class StateFlowCollector extends ModifierNode implements StateObserver {
   public Transform collector;
   public ObservedState state;

   @Override
   public final void setState(ObservedState state) {
      if (!GeneralUtils.areEqual(this.state, state)) {
         this.state = state;
         this.collector.apply(state);
      }
   }
}
