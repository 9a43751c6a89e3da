package unnamed;

/**
 * Stand-in for kotlinx.coroutines' combineInternal under the name the shrunk build gave it: it
 * collects every stream and, once each has produced a value, runs the step with the latest values
 * on every change. The streams never complete, so neither does it.
 */
public final class CombinedStream implements Function2 {
    public final Stream[] streams;
    public final CombineStep step;
    public final Collector collector;

    public CombinedStream(Stream[] streams, CombineStep step, Collector collector, Resumable completion) {
        this.streams = streams;
        this.step = step;
        this.collector = collector;
    }

    @Override
    public Object invoke(Object receiver, Object completion) {
        Resumable continuation = (Resumable) completion;
        Object[] latest = new Object[streams.length];
        boolean[] seen = new boolean[streams.length];
        for (int i = 0; i < streams.length; i++) {
            int index = i;
            // The step runs inside whichever stream's emission completes the set; kotlinx's
            // combineInternal collects each flow in its own coroutine and transforms in one place.
            streams[i].collect((value, emitContinuation) -> {
                synchronized (latest) {
                    latest[index] = value;
                    seen[index] = true;
                    for (boolean each : seen) {
                        if (!each) {
                            return UnitValue.INSTANCE;
                        }
                    }
                    return step.run(collector, latest.clone(), emitContinuation);
                }
            }, continuation);
        }
        return CoroutineMarker.COROUTINE_SUSPENDED;
    }
}
