/*
 * A coroutine lambda that loads a route's host mappings into the form view model. invoke copies
 * the lambda through create and runs invokeSuspend. That body resolves route in the model's
 * storage outside the lock, then replaces uiState under model.lock with a FormState copy holding
 * route and its entries.
 */
package unnamed;

import com.renvoria.dreyvpn.MainActivity;

import java.util.List;

/**
 * Kind 0: the host mappings of route, read for the host-mapping screen on the io dispatcher, where
 * SuspendStateMachine body 16 runs it. The screen then shows the route's entries; its editor keeps
 * what it holds.
 */
public final class ActivityTask extends CoroutineLambda implements Function2 {
    public final MainActivity activity;
    public final Route route;
    public final int kind;

    public ActivityTask(MainActivity activity, Route route, Resumable completion, int kind) {
        super(2, completion);
        this.activity = activity;
        this.route = route;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ActivityTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new ActivityTask(activity, route, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ComposeTextUtils.throwOnFailure(result);
        FormViewModel model = (FormViewModel) activity.lazyViewModel.getValue();
        List entries = model.storage.resolve(route).entries;
        // The current value is read and the new one written under one lock, so concurrent writers
        // of uiState cannot overwrite each other's copies.
        synchronized (model.lock) {
            MutableStateFlow state = model.uiState;
            state.updateState(null, FormState.copy((FormState) state.getValue(), route, entries, null, null, null, null, 28));
        }
        return UnitValue.INSTANCE;
    }
}
