package unnamed;

import com.renvoria.dreyvpn.MainActivity;

/**
 * An action that a runner runs under its lock, chosen by kind. Kind 0 records in second whether
 * the repository's list holds a profile of the name third; kind 5 starts the connection request
 * of the activity's session form; kind 10 adds the imported profile third to the repository's
 * list and records that it did; kind 11 is a profile row's menu button: it opens the menu of the
 * row's profile second in the state third, or closes it when that menu is open.
 */
public final class ContainsProfileAction implements AwaitAction {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ContainsProfileAction(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 5:
                ((MainActivity) first).getStateMachine().startNewRequest(true);
                return UnitValue.INSTANCE;
            case 11: {
                MutableValue menu = (MutableValue) third;
                Profile open = (Profile) menu.getValue();
                menu.setValue(open != null && open.id.equals(((Profile) second).id) ? null : second);
                return UnitValue.INSTANCE;
            }
            case 10:
                ((ProfileRepository) first).upsertProfile((Profile) third);
                ((BooleanHolder) second).value = true;
                return UnitValue.INSTANCE;
            default:
                for (Object profile : ((ProfileState) ((ProfileRepository) first).state.getValue()).profiles) {
                    if (GeneralUtils.areEqual(((Profile) profile).id, third)) {
                        ((BooleanHolder) second).value = true;
                    }
                }
                return UnitValue.INSTANCE;
        }
    }
}
