/*
 * Shared modifier built with 3, 0 and 2, whose execute passes the first three scope entries, at
 * indices 0 to 2, to the measurer.
 */
package unnamed;

public final class ThreeSlotLayout extends AbstractModifier {
    public static final ThreeSlotLayout INSTANCE;

    public ThreeSlotLayout(int first, int second, int third) {
        super(first, second, third);
    }

    @Override
    public final void execute(MeasureScope2 scope, Measurer measurer, Placer placer, DrawContext drawContext,
            LayerScope layerScope) {
        measurer.measure(scope.get(0), scope.get(1), scope.get(2));
    }

    static {
        INSTANCE = new ThreeSlotLayout(3, 0, 2);
    }
}
