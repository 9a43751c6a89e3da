package unnamed;

/**
 * Stand-in for Compose's measure policies of column, row and box, under the name the shrunk build
 * gave them: which view a node becomes (a vertical or horizontal LinearLayout, or a FrameLayout),
 * the dp between its children and their gravity.
 */
public final class MeasurePolicy {
    /**
     * Only holds kind, spacing and gravity, whereas Compose's MeasurePolicy is an interface whose
     * measure method lays out the children.
     */
    final int kind;
    final float spacing;
    final int gravity;

    MeasurePolicy(int kind, float spacing, int gravity) {
        this.kind = kind;
        this.spacing = spacing;
        this.gravity = gravity;
    }
}
