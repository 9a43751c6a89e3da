/*
 * State object handed to TaskRunner.runStep, with slots for saved values, the last result and a
 * label.
 */
package unnamed;

public final class SuspendingContinuation2 extends BaseContinuation {
   public TaskRunner L$0;
   public RefCell L$1;
   public StepState L$2;
   public ScopeHandle L$3;
   public RefCell L$4;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // -2147483648 is 0x80000000. OR-ing it sets only the sign bit and keeps the lower label
      // bits.
      this.label |= -2147483648;
      return TaskRunner.runStep(null, null, null, null, null, 0L, this);
   }

   public SuspendingContinuation2(Continuation completion) {
      super(completion);
   }
}
