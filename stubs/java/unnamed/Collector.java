package unnamed;

/** Stand-in for kotlinx.coroutines' FlowCollector under the name the shrunk build gave it. */
public interface Collector {
    Object emit(Object value, Resumable continuation);
}
