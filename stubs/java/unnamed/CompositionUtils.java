package unnamed;

/**
 * Stand-in for Compose's remember of a screen's list state, collectAsState, produceState and
 * BackHandler, under the name the shrunk build gave them.
 */
public final class CompositionUtils {
    private CompositionUtils() {}

    public static ScopeRef rememberScope(ContentScope composer) {
        Object remembered = composer.rememberedValue();
        ScopeRef scope = remembered instanceof ScopeRef ? (ScopeRef) remembered : new ScopeRef();
        composer.updateRememberedValue(scope);
        return scope;
    }

    /**
     * collectAsState(flow, context): a state holding the flow's value, which an effect keeps up to
     * date by collecting the flow in the host's scope. A set bit 0 of mask leaves the context at
     * its default (the host's).
     */
    public static MutableValue collectAsState(ReadOnlyStateFlow flow, Object context, ContentScope composer, int changed, int mask) {
        // context is not used; Compose's collectAsState collects inside withContext(context) when
        // one is given.
        return collectAsState(flow, flow.getValue(), composer);
    }

    public static MutableValue collectAsState(MutableStateFlow flow, Object context, ContentScope composer, int changed, int mask) {
        return collectAsState(flow, flow.getValue(), composer);
    }

    private static MutableValue collectAsState(Stream flow, Object value, ContentScope composer) {
        Object remembered = composer.rememberedValue();
        MutableValue state = remembered instanceof SnapshotValue ? (SnapshotValue) remembered : new SnapshotValue(value, EqualityPolicy.DEFAULT);
        composer.updateRememberedValue(state);
        MathUtil.launchEffect(composer, new Collection(flow, state, null), flow);
        return state;
    }

    /**
     * produceState(initialValue, key, producer): a state holding initialValue, which the producer,
     * started as an effect for each new key with the state as its receiver, sets.
     */
    public static MutableValue produceState(Object initialValue, Object key, Function2 producer, ContentScope composer, int changed) {
        Object remembered = composer.rememberedValue();
        MutableValue state = remembered instanceof SnapshotValue ? (SnapshotValue) remembered : new SnapshotValue(initialValue, EqualityPolicy.DEFAULT);
        composer.updateRememberedValue(state);
        MathUtil.launchEffect(composer, new Production((CoroutineLambda) producer, state), key);
        return state;
    }

    /** BackHandler(enabled, onBack): while enabled, a back press in the host activity runs onBack instead. */
    public static void backHandler(boolean enabled, AwaitAction onBack, ContentScope composer, int changed, int mask) {
        // The last call wins, and nothing clears it when this call leaves the composition;
        // Compose's BackHandler adds a callback per call and removes it on disposal.
        if (composer.context instanceof BaseActivity) ((BaseActivity) composer.context).backAction = enabled ? onBack : null;
    }

    /** The effect of produceState: it starts the producer with the state as its receiver. */
    private static final class Production extends CoroutineLambda implements Function2 {
        private final CoroutineLambda producer;
        private final MutableValue state;

        Production(CoroutineLambda producer, MutableValue state) {
            super(2, null);
            this.producer = producer;
            this.state = state;
        }

        @Override
        public Object invoke(Object scope, Object completion) {
            return ((CoroutineLambda) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
        }

        @Override
        public Resumable create(Resumable completion, Object value) {
            // The producer's receiver is the bare state; Compose's produceState gives a
            // ProduceStateScope, which is also a coroutine scope and offers awaitDispose.
            return producer.create(completion, state);
        }

        @Override
        public Object invokeSuspend(Object result) {
            throw new IllegalStateException("started through create");
        }
    }

    /** The effect of collectAsState: each value of the flow goes into the state. */
    private static final class Collection extends CoroutineLambda implements Function2, Collector {
        private final Stream flow;
        private final MutableValue state;

        Collection(Stream flow, MutableValue state, Resumable completion) {
            super(2, completion);
            this.flow = flow;
            this.state = state;
        }

        @Override
        public Object invoke(Object scope, Object completion) {
            return create((Resumable) completion, scope);
        }

        @Override
        public Resumable create(Resumable completion, Object value) {
            return new Collection(flow, state, completion);
        }

        @Override
        public Object invokeSuspend(Object result) {
            return flow.collect(this, this);
        }

        @Override
        public Object emit(Object value, Resumable continuation) {
            state.setValue(value);
            return UnitValue.INSTANCE;
        }
    }
}
