/*
 * Continuation frame for one animation step. On resume it keeps the result, sets the label's sign
 * bit and calls animate(0f) again, passing itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends SuspendFrame {
    public Object result;
    public int label;
    public final AnimationDriver animatable;

    public SuspendContinuation2(AnimationDriver animatableFactory, SuspendFrame continuation) {
        super(continuation);
        this.animatable = animatableFactory;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.animatable.animate(0.0f, this);
    }
}
