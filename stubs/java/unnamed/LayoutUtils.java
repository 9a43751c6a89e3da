package unnamed;

/** Stand-in for Compose's column measure policy, under the name the shrunk build gave it. */
public final class LayoutUtils {
    private LayoutUtils() {}

    public static MeasurePolicy measurePolicy(SpacedArrangement arrangement, Alignment alignment, ContentScope composer, int changed) {
        return new MeasurePolicy(ContentScope.COLUMN, arrangement.space, arrangement.gravity | alignment.gravity);
    }
}
