/*
 * A coroutine lambda for a newly chosen profile. invokeSuspend selects the route first, then loads
 * that profile's saved credentials and merges them into the session state. The merge is a
 * compare-and-set loop under holder.lock, which retries only while the state still names this
 * target and nothing is pending.
 */
package unnamed;

import android.util.Log;

import com.renvoria.dreyvpn.DreyVpnApplication;
import com.renvoria.dreyvpn.MainActivity;

/**
 * Kind 1: MainActivity.requestRoute's work on the background dispatcher, for the profile just put
 * in the form: the host mappings of the target (a profile id) are selected, or the default ones
 * when the profile has none, and the credentials saved for it fill the form, saved, while the form
 * still shows it and no connection is pending. Saved credentials that can't be read are only logged.
 */
public final class ConnectTask extends CoroutineLambda implements Function2 {
    public final MainActivity activity;
    public final String target;
    public final int kind;

    public ConnectTask(MainActivity activity, String target, Resumable completion, int kind) {
        super(2, completion);
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ConnectTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new ConnectTask(activity, target, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ComposeTextUtils.throwOnFailure(result);
        // selectRoute runs even for a null target, before the early return.
        activity.selectRoute(target);
        if (target == null) {
            return UnitValue.INSTANCE;
        }
        ProfileDetails saved;
        try {
            saved = ((CredentialStore) ((DreyVpnApplication) activity.getApplication()).lazyCredentialStore.getValue()).load(target);
        } catch (Exception e) {
            // Only the exception's class name is logged, never its message, and the form is left
            // untouched.
            Log.e("MainActivity", "credential_load_failed:" + e.getClass().getSimpleName());
            return UnitValue.INSTANCE;
        }
        // A profile with no saved credentials leaves the form unchanged.
        if (saved != null) {
            SessionStateHolder holder = activity.getConnectionState();
            synchronized (holder.lock) {
                MutableStateFlow state = holder.state;
                Object current;
                // The loop ends when compareAndSet succeeds, when another profile is shown or when
                // holder.pending is set. For example, if profileId becomes "b" while target is
                // "a", no credentials are written.
                while (target.equals(((SessionState) (current = state.getValue())).profileId) && holder.pending == null
                        && !state.compareAndSet(current, SessionState.copy((SessionState) current, saved.username, saved.password, true, SaveStatus.Saved, false, 451))) {}
            }
        }
        return UnitValue.INSTANCE;
    }
}
