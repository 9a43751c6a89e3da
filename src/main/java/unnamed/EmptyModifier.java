/*
 * Neutral CallbackHolder: folding returns the initial value, all is true for any predicate, and
 * then returns its argument, so INSTANCE.then(x) is x.
 */
package unnamed;

public final class EmptyModifier implements CallbackHolder {
   public static final EmptyModifier INSTANCE = new EmptyModifier();

   @Override
   public final Object foldIn(Function2 operation, Object initial) {
      return initial;
   }

   @Override
   public final boolean all(Transform predicate) {
      return true;
   }

   @Override
   public final CallbackHolder then(CallbackHolder other) {
      return other;
   }

   @Override
   public final String toString() {
      return "Modifier";
   }
}
