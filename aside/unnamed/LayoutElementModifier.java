/*
 * Modifier whose apply reads argument 0 of the measure scope as an Element, resolves it through
 * the Placer and places the result. The Measurer, DrawContext and LayerScope are not used.
 */
package unnamed;

public final class LayoutElementModifier extends AbstractModifier {
    public final static LayoutElementModifier DEFAULT = new LayoutElementModifier(0, 1, 1);


    @Override
    public final void apply(MeasureScope2 measureScope, Measurer measurer, Placer placer, DrawContext drawContext, LayerScope layerScope) {

        Element element = (Element)measureScope.argument(0);

        // Resolution comes before placement, so the placer receives its resolved form, not the raw
        // element.
        placer.place(placer.resolve(element));

    }
    public LayoutElementModifier(int v, int i1, int mk) {
        super(v, i1, mk);

    }


}
