/*
 * Whatever the kind, draws the profile's file label as text, ignores the changed flags and returns
 * Unit.
 */
package unnamed;

/** Kind 1: the placeholder of the rename sheet's alias field, the profile's file name. */
public final class ProfileContentLambda implements Function2 {
    public final Profile profile;
    public final int kind;

    public ProfileContentLambda(Profile profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        HomeScreens.text(profile.label, (ContentScope) composer);
        return UnitValue.INSTANCE;
    }
}
