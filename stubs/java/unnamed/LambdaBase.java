package unnamed;

/**
 * Stand-in for Kotlin's FunctionReferenceImpl (a bound function reference) under the name the
 * shrunk build gave it.
 */
public abstract class LambdaBase implements FunctionBase {
    public final int arity;
    public final int flags;
    public final Class owner;
    public final Object receiver;
    public final String name;
    public final String signature;

    protected LambdaBase(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        this.arity = arity;
        this.flags = flags;
        this.owner = owner;
        this.receiver = receiver;
        this.name = name;
        this.signature = signature;
    }
}
