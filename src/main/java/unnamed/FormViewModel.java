package unnamed;

/**
 * The host-mapping screen's view model (MainActivity.lazyViewModel): its state and the lock its
 * edits take, the stored mappings, and the runner that edits them only while no connection is
 * active.
 */
public final class FormViewModel {
    public final Object lock = new Object();
    public final MutableStateFlow uiState = StateFlowFactory.create(new FormState(DefaultRoute.DEFAULT, EmptyList.INSTANCE, "", "", null, null));
    public final MappingStorage storage;
    public final SwitchLambda executor;

    public FormViewModel(MappingRepository repository) {
        this.storage = repository.storage;
        this.executor = repository.executor;
    }
}
