package unnamed;

/**
 * Stand-in for kotlinx.coroutines' ScopeCoroutine under the name the shrunk build gave it: the
 * scope of a flow operator, which resumes the calling coroutine once its block completes.
 */
public final class ScopedContinuation implements Resumable, Scope {
    public final Resumable caller;
    public final Object context;

    public ScopedContinuation(Resumable caller, Object context) {
        this.caller = caller;
        this.context = context;
    }

    @Override
    public Object getContextValue() {
        return context;
    }

    @Override
    public Object coroutineContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        ((java.util.concurrent.Executor) context).execute(() -> caller.resumeWith(result));
    }
}
