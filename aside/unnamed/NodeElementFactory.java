/*
 * Modifier node that writes its element, wrapped in a CrossAxisAlignmentWrapper, as the cross-axis
 * alignment of the child's row/column parent data.
 */
package unnamed;

public final class NodeElementFactory extends ModifierNode implements ParentDataModifier {
    public AxisAlignment element;

    @Override
    public final Object modifyParentData(Object obj) {
        // Incoming RowColumnParentData is reused, so its other fields are kept; null or any other
        // type gets a fresh object.
        RowColumnParentData rowColumnParentData = obj instanceof RowColumnParentData ? (RowColumnParentData) obj : null;
        if (rowColumnParentData == null) {
            rowColumnParentData = new RowColumnParentData();
        }
        rowColumnParentData.crossAxisAlignment = new CrossAxisAlignmentWrapper(this.element);
        return rowColumnParentData;
    }
}
