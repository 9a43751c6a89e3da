package unnamed;

/** Stand-in for Compose's row measure policy, under the name the shrunk build gave it. */
public final class RowPolicies {
    private RowPolicies() {}

    public static MeasurePolicy measurePolicy(SpacedArrangement arrangement, Alignment alignment, ContentScope composer, int changed) {
        return new MeasurePolicy(ContentScope.ROW, arrangement.space, arrangement.gravity | alignment.gravity);
    }
}
