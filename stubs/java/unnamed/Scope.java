package unnamed;

/** Stand-in for kotlinx.coroutines' CoroutineScope under the name the shrunk build gave it. */
public interface Scope {
    /** The Executor that coroutines launched in this scope run on. */
    Object coroutineContext();
}
