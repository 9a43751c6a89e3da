package unnamed;

/** Edits of the host mappings, run by executor only while no connection is active. */
public final class MappingRepository {
    public final MappingStorage storage;
    public final SwitchLambda executor;

    public MappingRepository(MappingStorage storage, SwitchLambda executor) {
        this.storage = storage;
        this.executor = executor;
    }
}
