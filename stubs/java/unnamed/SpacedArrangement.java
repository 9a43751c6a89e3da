package unnamed;

/**
 * Stand-in for Compose's arrangements, under the name the shrunk build gave them: the dp between
 * children and where the children sit along the column or row.
 */
public final class SpacedArrangement {
    final float space;
    final int gravity;

    public SpacedArrangement(float space, ArrangementAlignment alignment) {
        this.space = space;
        this.gravity = alignment.gravity;
    }
}
