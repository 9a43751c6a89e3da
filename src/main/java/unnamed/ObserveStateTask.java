/*
 * A coroutine body that collects the mapping repository's route flow for the main activity and
 * refreshes the activity's counts on each emission.
 */
package unnamed;

import com.renvoria.dreyvpn.MainActivity;

/**
 * Kind 0: the main screen's observer. Each set of host mappings that the app selects (passed to
 * the mapping repository by selectRoute) brings the counts of the default mappings into countState.
 */
public final class ObserveStateTask extends CoroutineLambda implements Function2, Collector {
    public final MainActivity activity;
    public final int kind;

    public ObserveStateTask(MainActivity activity, Resumable completion, int kind) {
        super(2, completion);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance through create, so no run shares coroutine state
        // with another.
        return ((ObserveStateTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new ObserveStateTask(activity, completion, kind);
    }

    /** Collecting never ends, so this only returns COROUTINE_SUSPENDED. */
    @Override
    public Object invokeSuspend(Object result) {
        ComposeTextUtils.throwOnFailure(result);
        // The task is its own collector, so every route it receives reaches emit below.
        return activity.getMappingRepository().route.collect(this, this);
    }

    @Override
    public Object emit(Object route, Resumable continuation) {
        // The route that was passed in is not read; the counts are computed again from the
        // activity, and countState is updated on every emission.
        activity.countState.setValue(activity.getRouteCounts());
        return UnitValue.INSTANCE;
    }
}
