package unnamed;

import java.util.List;

/** Kind 0: records in found whether the repository's list holds a profile of this name. */
public final class ContainsProfileAction implements AwaitAction {
    public final ProfileRepository repository;
    public final BooleanHolder found;
    public final String name;
    public final int kind;

    public ContainsProfileAction(ProfileRepository repository, BooleanHolder found, String name, int kind) {
        this.repository = repository;
        this.found = found;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        for (Object profile : (List) ((ProfileState) repository.state.getValue()).profiles) {
            if (GeneralUtils.areEqual(((Profile) profile).name, name)) {
                found.value = true;
            }
        }
        return UnitValue.INSTANCE;
    }
}
