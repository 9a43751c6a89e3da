package unnamed;

/**
 * Stand-in for kotlinx.coroutines' startUndispatchedOrReturn under the name the shrunk build gave
 * it: runs the block on the calling thread with the scope as receiver and completion, and returns
 * its value or COROUTINE_SUSPENDED.
 */
public final class Undispatched {
    private Undispatched() {}

    public static Object startOrReturn(ScopedContinuation scope, Object receiver, Function2 block) {
        // Unlike kotlinx.coroutines, this never waits for the scope's child coroutines.
        return block.invoke(receiver, scope);
    }
}
