/*
 * Collector that hands each emitted value to the event sink's send; if send suspends, the
 * suspension marker is passed through, otherwise emit returns unit.
 */
package unnamed;

public final class SuspendingCollector implements Collector {
    public final EventSink flow;

    @Override
    public final Object emit(Object obj, Resumable continuation) {
        Object c = this.flow.send(continuation, obj);
        return c == SuspendState.COROUTINE_SUSPENDED ? c : UnitValue.INSTANCE;
    }

    public SuspendingCollector(EventSink sink) {
        this.flow = sink;
    }
}
