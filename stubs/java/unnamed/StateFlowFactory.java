package unnamed;

/** Stand-in for kotlinx.coroutines' MutableStateFlow(value), under the name the shrunk build gave it. */
public final class StateFlowFactory {
    private StateFlowFactory() {}

    public static MutableStateFlow create(Object initial) {
        return new MutableStateFlow(initial);
    }
}
