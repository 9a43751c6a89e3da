package unnamed;

/** Stand-in for kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED under the name the shrunk build gave it. */
public final class CoroutineMarker {
    public static final Object COROUTINE_SUSPENDED = new Object();

    private CoroutineMarker() {}
}
