/*
 * Suspend function that ignores its value and continuation and returns the unit value at once.
 */
package unnamed;

public final class NoOpSuspendFunction implements SuspendFunction {
   public static final NoOpSuspendFunction INSTANCE = new NoOpSuspendFunction();

   @Override
   public final Object invoke(Object value, Continuation cont) {
      return UnitValue.INSTANCE;
   }
}
