package unnamed;

/**
 * Stand-in for the body that kotlinx.coroutines' combine runs for each new set of latest values,
 * under the name the shrunk build gave it: it applies the transform to them and emits the result.
 */
public final class CombineStep {
    public final CombineTransform transform;
    public final int kind;

    public CombineStep(CombineTransform transform, Resumable completion, int kind) {
        this.transform = transform;
        this.kind = kind;
    }

    public Object run(Collector collector, Object[] values, Resumable continuation) {
        return collector.emit(transform.invoke(values[0], values[1], continuation), continuation);
    }
}
