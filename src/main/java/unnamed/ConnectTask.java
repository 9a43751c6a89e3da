package unnamed;

import com.renvoria.dreyvpn.MainActivity;

/**
 * Kind 1: MainActivity.requestRoute's work on the background dispatcher: the host mappings of the
 * target (a profile id) are selected, or the default ones when the profile has none.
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
        activity.selectRoute(target);
        return UnitValue.INSTANCE;
    }
}
