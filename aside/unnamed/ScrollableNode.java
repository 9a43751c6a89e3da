/*
 * Runs a task on behalf of a delegate. A resume hands the converted state straight to the
 * delegate, while completion resumes the intercepted delegate cancellably; both convert the raw
 * value with SupportFunctions.toResult.
 */
package unnamed;

public class ScrollableNode extends BaseTask implements TraceFrame {
   public final ResumeTarget delegate;

   public ScrollableNode(ResumeTarget delegate, TaskContext context) {
      super(context, true);
      this.delegate = delegate;
   }

   @Override
   public void afterResume(Object state) {
      this.delegate.resumeWith(SupportFunctions.toResult(state));
   }

   @Override
   public void afterCompletion(Object target) {
      ResumeTarget resumeTarget = this.delegate;
      SupportFunctions.resumeCancellable(Coroutines.intercepted(resumeTarget), SupportFunctions.toResult(target));
   }

   @Override
   public final boolean isScoped() {
      return true;
   }

   @Override
   public final TraceFrame callerFrame() {
      ResumeTarget c = this.delegate;
      // The delegate becomes the caller frame only when it is itself a TraceFrame; otherwise null.
      TraceFrame frame = c instanceof TraceFrame ? (TraceFrame) c : null;
      return frame;
   }
}
