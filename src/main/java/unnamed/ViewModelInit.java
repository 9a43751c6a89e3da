/*
 * Factory action: each invoke builds a new FormViewModel from the activity's mapping repository
 * and keeps no instance itself.
 */
package unnamed;

import com.renvoria.dreyvpn.MainActivity;

/** Kind 0: the activity's view model of the host-mapping screen, made over the application's host mappings. */
public final class ViewModelInit implements AwaitAction {
    public final MainActivity activity;
    public final int kind;

    public ViewModelInit(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new FormViewModel(activity.getMappingRepository());
    }
}
