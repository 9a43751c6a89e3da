/*
 * Loads MainActivity's start-up data as a coroutine lambda: invoke makes a fresh copy through
 * create and runs its body at once. The body reloads the profile repository, reads the selected
 * name and asks the ProfileManager for that profile's file. It yields LaunchReady with the file
 * and the name. It yields LaunchCleared when nothing is selected or the file is missing, and
 * LaunchSkipped for any other result.
 */
package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

/**
 * Kind 1: what the main screen starts with, read where VpnCoroutineTask variant 6 runs it (the io
 * dispatcher): the profile list, read again from storage, and the selected profile's stored file.
 */
public final class ActivityLoader extends CoroutineLambda implements Function2 {
    public final MainActivity activity;
    public final int kind;

    public ActivityLoader(MainActivity activity, Resumable completion, int kind) {
        super(2, completion);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ActivityLoader) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new ActivityLoader(activity, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any storage is touched.
        ComposeTextUtils.throwOnFailure(result);
        ProfileRepository repository = activity.getProfileRepository();
        // The reload comes before the read of state, so selectedName matches storage rather than
        // an older value.
        ProfileRepository.reloadProfiles(repository);
        String selected = ((ProfileState) repository.state.getValue()).selectedName;
        if (selected == null) {
            return LaunchCleared.INSTANCE;
        }
        OvpnResult config = ((ProfileManager) ((DreyVpnApplication) activity.getApplication()).lazyProfileManager.getValue()).readOvpnConfig(selected);
        if (config instanceof OvpnFound) {
            return new LaunchReady((OvpnFound) config, selected);
        }
        return config == OvpnMissing.INSTANCE ? LaunchCleared.INSTANCE : LaunchSkipped.INSTANCE;
    }
}
