/*
 * Element whose folding and apply operations all delegate, whatever its kind, to EmptyStackTrace
 * helpers or to the given operation with itself; kind only changes getFraction. INSTANCE_ZERO is
 * the shared kind-0 instance.
 */
package unnamed;

public final class IdentityElement implements ElementOps {
    public static final IdentityElement INSTANCE_ZERO;

    public final int kind;

    public IdentityElement(int kind) {
        this.kind = kind;
    }

    static {
        INSTANCE_ZERO = new IdentityElement(0);
    }

    @Override
    public final Object foldWith(Function2 operation, Object initial) {
        switch (kind) {
            // Folds by calling operation exactly once with initial and this element.
            case 0: return operation.invoke(initial, this);
            default: return operation.invoke(initial, this);
        }
    }

    @Override
    public final ContextElement applyRaw(ContextElement context) {
        switch (kind) {
            case 0: return EmptyStackTrace.applyRawTo(this, context);
            default: return EmptyStackTrace.applyRawTo(this, context);
        }
    }

    @Override
    public final ContextElement applyAsync(TypedInput input) {
        switch (kind) {
            case 0: return EmptyStackTrace.applyAsyncTo(this, input);
            default: return EmptyStackTrace.applyAsyncTo(this, input);
        }
    }

    @Override
    public final TypedResult applyTyped(TypedInput input) {
        switch (kind) {
            case 0: return EmptyStackTrace.applyTypedTo(this, input);
            default: return EmptyStackTrace.applyTypedTo(this, input);
        }
    }

    @Override
    public final float getFraction() {
        switch (kind) {
            // Kind 0 reports fraction 0; any other kind, for example 1 or 5, reports 1.
            case 0: return 0f;
            default: return 1f;
        }
    }
}
