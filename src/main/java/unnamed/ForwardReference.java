package unnamed;

/** A bound reference to DnsForwarder.forward, for the full (kind 0) or local (kind 1) session. */
public final class ForwardReference extends LambdaBase implements TernaryFunction {
    public final int kind;

    public ForwardReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
        this.kind = kind;
    }

    @Override
    public Object forward(Object sessionId, Object requestId, Object query) {
        ((DnsForwarder) this.receiver).forward(((Number) sessionId).longValue(), ((Number) requestId).longValue(), (byte[]) query);
        return UnitValue.INSTANCE;
    }
}
