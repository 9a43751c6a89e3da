package unnamed;

/** Stand-in for kotlinx.coroutines' Flow under the name the shrunk build gave it. */
public interface Stream {
    Object collect(Collector collector, Resumable continuation);
}
