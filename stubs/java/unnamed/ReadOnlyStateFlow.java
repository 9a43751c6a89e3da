package unnamed;

/** Stand-in for kotlinx.coroutines' ReadonlyStateFlow, under the name the shrunk build gave it. */
public class ReadOnlyStateFlow implements Stream {
    public final MutableStateFlow source;

    public ReadOnlyStateFlow(MutableStateFlow source) {
        this.source = source;
    }

    public Object getValue() {
        return source.getValue();
    }

    @Override
    public Object collect(Collector collector, Resumable continuation) {
        return source.collect(collector, continuation);
    }
}
