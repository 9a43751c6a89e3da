/*
 * Contract for arranging children: it measures an item array into a MeasureOutcome, reads each
 * child's main-axis and cross-axis size, computes spacing as a long and writes placements into
 * caller-supplied int arrays.
 */
package unnamed;

public interface LayoutArrangement {
    long computeSpacing(int numItems, int availableSize, int itemSize, boolean isVertical);

    int getCrossAxisSize(LayoutContext measureable);

    int getMainAxisSize(LayoutContext measureable);

    void placeChildren(int mainAxisSize, PlaceableList itemSlots, int[] positions, int[] out);

    MeasureOutcome measure(LayoutContext[] items, PlaceableList constraints, int[] crossAxisSizes, int availableMain, int availableCross);
}
