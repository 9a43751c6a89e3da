/*
 * A restartable coroutine body that renames a profile. invoke builds a fresh copy through create
 * and runs it at once, and the body never suspends. invokeSuspend asks the profile manager for the
 * rename. It then either refreshes the profile repository or posts ResultNone to the activity's
 * events.
 */
package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

/**
 * Kind 3: a profile's rename (VpnStateChangeHandler's default kind) on the background dispatcher.
 * The profile manager stores the alias, trimmed, and refuses one over 64 characters; the list is
 * read again after a rename, and a refused or failed one is told on the screen.
 */
public final class MainActivityTask extends CoroutineLambda implements Function2 {
    public final MainActivity activity;
    public final String profileId;
    public final String alias;
    public final int kind;

    public MainActivityTask(MainActivity activity, String profileId, String alias, Resumable completion, int kind) {
        super(2, completion);
        this.activity = activity;
        this.profileId = profileId;
        this.alias = alias;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // The copy made by create carries the new completion, so each invocation runs with its own
        // state instead of reusing this instance.
        return ((MainActivityTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new MainActivityTask(activity, profileId, alias, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failure result handed in is rethrown here, before the profile manager is touched.
        ComposeTextUtils.throwOnFailure(result);
        // The profile manager is taken from the application's lazy holder, so it is built on first
        // use.
        ProfileManager manager = (ProfileManager) ((DreyVpnApplication) activity.getApplication()).lazyProfileManager.getValue();
        boolean renamed;
        try {
            // A ProfileException is treated the same as a refused rename; any other exception
            // escapes to the coroutine.
            renamed = manager.renameProfile(profileId, alias);
        } catch (ProfileException e) {
            renamed = false;
        }
        if (renamed) {
            activity.getProfileRepository().updateState(null, null);
        } else {
            // A refusal and a ProfileException post the same event, so the screen cannot tell them
            // apart.
            activity.events.setValue(ProfileSelectionAction.ResultNone.INSTANCE);
        }
        return UnitValue.INSTANCE;
    }
}
