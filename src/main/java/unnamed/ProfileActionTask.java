/*
 * A coroutine body that removes one profile for the main activity, reports the removal under the
 * profile's display name, and then updates the session form only when the form showed that
 * profile.
 */
package unnamed;

import com.renvoria.dreyvpn.MainActivity;

import java.util.Iterator;

/**
 * Kind 0: the profile row's action (SwitchLambda 16) on the background dispatcher: the profile is
 * removed with its file, credentials and host mappings, and the screen tells that it was removed.
 * If the form showed it, the profile selected in its place is loaded, or the form is emptied when
 * none is left.
 */
public final class ProfileActionTask extends CoroutineLambda implements Function2 {
    public final MainActivity activity;
    public final String profileId;
    public final int kind;

    public ProfileActionTask(MainActivity activity, String profileId, Resumable completion, int kind) {
        super(2, completion);
        this.activity = activity;
        this.profileId = profileId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ProfileActionTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new ProfileActionTask(activity, profileId, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ComposeTextUtils.throwOnFailure(result);
        ProfileRepository repository = activity.getProfileRepository();
        // The name is taken before the delete, while the profile is still in the list. If the id
        // is not found, the id itself is shown.
        String name = profileId;
        // The scan has no early exit, so if several entries share the id the last one's name wins.
        // An alias takes precedence over the file label.
        Iterator iterator = ((ProfileState) repository.state.getValue()).profiles.iterator();
        while (iterator.hasNext()) {
            Profile profile = (Profile) iterator.next();
            if (profile.id.equals(profileId)) {
                name = profile.alias != null ? profile.alias : profile.label;
            }
        }
        // When deleteProfile reports false, nothing is posted and the form is left as it is.
        if (!repository.deleteProfile(profileId)) {
            return UnitValue.INSTANCE;
        }
        activity.events.setValue(new ProfileSelectionAction.ActionResult(name));
        SessionStateHolder holder = activity.getConnectionState();
        // The selected name is read after the delete, so it names the profile chosen in place of
        // the removed one.
        if (profileId.equals(((SessionState) holder.state.getValue()).profileId)) {
            String selected = ((ProfileState) repository.state.getValue()).selectedName;
            if (selected != null) {
                // Calls the activity's selectProfile with that name through a bound function
                // reference.
                new SwitchLambda(1, activity, MainActivity.class, "selectProfile", "selectProfile(Ljava/lang/String;)V", 0, 15).apply(selected);
            } else {
                holder.clearResult();
            }
        }
        return UnitValue.INSTANCE;
    }
}
