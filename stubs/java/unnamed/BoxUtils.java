package unnamed;

/** Stand-in for Compose's box measure policy, under the name the shrunk build gave it. */
public final class BoxUtils {
    private BoxUtils() {}

    public static MeasurePolicy policy(Alignment alignment, boolean propagateMinConstraints) {
        // propagateMinConstraints is ignored here, unlike Compose's box policy.
        return new MeasurePolicy(ContentScope.BOX, 0, alignment.gravity);
    }
}
