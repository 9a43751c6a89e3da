/*
 * Step whose apply ignores all its inputs and only calls complete on the sink; INSTANCE is one
 * shared copy built with 0, 0, 3.
 */
package unnamed;

public final class NoOpStep extends StepBase {

   public static final NoOpStep INSTANCE = new NoOpStep(0, 0, 3);

   @Override
   public void apply(StepSource source, StepBuffer buffer, StepSink sink, StepState state, StepOptions options) {
      sink.complete();
   }

   public NoOpStep(int first, int second, int third) {
      super(first, second, third);
   }
}
