/*
 * Pads a child layout: measure reads left, top, right and bottom padding from paddingState,
 * measures the child against constraints adjusted by the summed padding, and places it offset by
 * left and top. Both state holders start out holding the constructor's padding. onAttach replaces
 * them with a PaddingState and a DirectionState built from that padding and a value read from a
 * modifier local, so measure uses the combined value after attach. Equality and hash use only
 * size.
 */
package unnamed;

public final class PaddingModifier implements LayoutModifier, AttachListener, ParentDataModifier {
    public final PaddingValues size;
    public final MutableState paddingState;
    public final MutableState directionState;

    public PaddingModifier(PaddingValues paddingValues) {
        this.size = paddingValues;
        this.paddingState = ComposeUtils.createMutableState(this.size);
        this.directionState = ComposeUtils.createMutableState(this.size);
    }

    @Override
    public void onAttach(ModifierLocalScope modifierLocalScope) {
        // The modifier-local lookup is cast straight to PaddingValues, so the provided value must
        // be of that type.
        PaddingValues paddingValues = (PaddingValues)modifierLocalScope.getModifierLocal(ColorUtils.defaultIdentityCache);
        PaddingState paddingState = new PaddingState(this.size, paddingValues);
        this.paddingState.setValue(paddingState);
        DirectionState directionState = new DirectionState(paddingValues, this.size);
        this.directionState.setValue(directionState);
    }

    @Override
    public final MeasureResult measure(PlaceableList scope, Measurable measurable, long constraints) {
        MeasureResult result;
        MutableState paddingState = this.paddingState;
        int leftPadding = ((PaddingValues)paddingState.getValue()).getLeft(scope, scope.getLayoutDirection());
        int topPadding = ((PaddingValues)paddingState.getValue()).getTop(scope);
        int rightPadding = ((PaddingValues)paddingState.getValue()).getRight(scope, scope.getLayoutDirection());
        int bottomPadding = ((PaddingValues)paddingState.getValue()).getBottom(scope);
        // With left 8, right 8, top 4 and bottom 4, horizontal is 16 and vertical is 8.
        int horizontal = rightPadding+ leftPadding;
        int vertical = bottomPadding+topPadding;
        MeasuredLayout measured =  measurable.measure(ConstraintMath.deflate(constraints, -horizontal, -vertical));
        // With those numbers, a child measured 100 wide reports 116, which is then clamped to the
        // incoming constraints.
        int width = ConstraintMath.constrainWidth(constraints, measured.width + horizontal);
        int height = ConstraintMath.constrainHeight(constraints, measured.height + vertical);
        result = scope.layout(width, height,TransitionSet.EMPTY, new PlacementAction(measured, leftPadding, topPadding, 0));
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaddingModifier)) {
            return false;
        }
        return GeneralUtils.areEqual(((PaddingModifier) obj).size, this.size);
    }

    @Override
    public final int hashCode() {
        return this.size.hashCode();
    }
}
