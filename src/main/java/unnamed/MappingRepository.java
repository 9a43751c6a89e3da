/*
 * Holds the storage, the executor for edits, and a state flow of the selected route that starts at
 * DefaultRoute.DEFAULT. applyRoute replaces the flow's value, so collectors see the new route.
 */
package unnamed;

/**
 * Edits of the host mappings, run by executor only while no connection is active, and the set of
 * host mappings (the route) the app has selected.
 */
public final class MappingRepository {
    public final MappingStorage storage;
    public final SwitchLambda executor;
    public final MutableStateFlow route = StateFlowFactory.create(DefaultRoute.DEFAULT);

    public MappingRepository(MappingStorage storage, SwitchLambda executor) {
        this.storage = storage;
        this.executor = executor;
    }

    public final void applyRoute(Route route) {
        this.route.setValue(route);
    }
}
