package unnamed;

/** Stand-in for kotlinx.coroutines' MutableStateFlow(value), under the name the shrunk build gave it. */
public final class StateFlowFactory {
    private StateFlowFactory() {}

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
