/*
 * Continuation that records the resumed value, sets label's top bit, and calls a.c again with two
 * nulls and itself.
 */
package unnamed;

public final class SuspendRetryContinuation extends BaseContinuation {
    public Object value;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return androidx.compose.material3.internal.a.c(null, null, this);
    }

    public SuspendRetryContinuation(Continuation continuation) {
        super(continuation);
    }
}
