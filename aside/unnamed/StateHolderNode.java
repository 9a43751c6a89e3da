/*
 * Modifier node whose createValue always returns ProvidedValues.EMPTY.
 */
package unnamed;

public final class StateHolderNode extends ModifierNode implements ValueProviderNode {
    public NodeDelegate delegate;

    @Override
    public final Object createValue() {
        return ProvidedValues.EMPTY;
    }
}
