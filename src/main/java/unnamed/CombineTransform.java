package unnamed;

/**
 * The transform that the application's status observer gives combine (VpnCoroutineTask variant 1):
 * kind 2 pairs the connection state with the active flag.
 */
public final class CombineTransform {
    public final int arity;
    public final int kind;

    public CombineTransform(int arity, Resumable completion, int kind) {
        this.arity = arity;
        this.kind = kind;
    }

    public Object invoke(Object first, Object second, Resumable continuation) {
        return new TransitionPair(first, second);
    }
}
