package unnamed;

/**
 * Stand-in for kotlinx.coroutines' MutableStateFlow(value) and Kotlin's closeFinally (the end of
 * use), under the name the shrunk build gave them.
 */
public final class StateFlowFactory {
    private StateFlowFactory() {}

    /** Closes the resource; a close error is added to the pending one, or thrown when there is none. */
    public static void closeFinally(java.io.Closeable closeable, Throwable pending) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable error) {
            if (pending == null) throw GeneralUtils.sneaky(error);
            pending.addSuppressed(error);
        }
    }

    public static MutableStateFlow create(Object initial) {
        return new MutableStateFlow(initial);
    }

    /** Compose's rememberComposableLambda: one Transition kept across passes, running the latest block. */
    public static Transition rememberLambda(int key, Object block, ContentScope composer) {
        Object remembered = composer.rememberedValue();
        Transition lambda = remembered instanceof Transition ? (Transition) remembered : new Transition(key, block, true);
        lambda.block = block;
        composer.updateRememberedValue(lambda);
        return lambda;
    }
}
