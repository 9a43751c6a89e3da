/*
 * Function-reference object that, when applied to a MatrixValues, transforms its float values in
 * place through the node's current layout coordinates toward screen space, then returns unit.
 */
package unnamed;

public final class LocalToScreenReference extends FunctionReferenceBase implements Transform {
    public final TextInputNode adapter;

    public LocalToScreenReference(TextInputNode node) {
        super(1, MathUtil.class, "localToScreen", "startInput$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter$LegacyPlatformTextInputNode;[F)V", 0);
        this.adapter = node;
    }

    @Override
    public final Object apply(Object obj) {
        float[] matrix = ((MatrixValues) obj).values;
        LayoutCoords coordinates = (LayoutCoords) this.adapter.coordinatesState.getValue();
        // If there are no coordinates yet, or the coordinates are no longer attached, the matrix
        // is left unchanged and no error is raised.
        if (coordinates != null) {
            if (!coordinates.isAttached()) {
                coordinates = null;
            }
            if (coordinates != null) {
                coordinates.transformToScreen(matrix);
            }
        }
        return UnitValue.INSTANCE;
    }
}
