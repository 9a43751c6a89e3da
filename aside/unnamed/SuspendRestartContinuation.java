/*
 * A continuation that, when resumed, saves the result, sets the sign bit of label, and calls
 * function.run again. It passes itself as the last argument and null for the other three.
 */
package unnamed;

public final class SuspendRestartContinuation extends BaseContinuation {
   public SuspendingSource spilledSource;
   public Object result;
   public int label;
   public final SuspendingSource function;

   public SuspendRestartContinuation(SuspendingSource function, BaseContinuation completion) {
      super(completion);
      this.function = function;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.function.run(null, null, null, this);
   }
}
