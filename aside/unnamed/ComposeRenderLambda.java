/*
 * Captures every argument of one text-field call, plus two change-flag words. When invoked with a
 * composer, it repeats that call through LayoutHelpers.basicTextField and returns
 * UnitValue.INSTANCE. The fields are final and set only here, so each invocation passes exactly
 * the captured values.
 */
package unnamed;

public final class ComposeRenderLambda implements Function2 {
   public final EditorState state;
   public final Transform onValueChange;
   public final CallbackHolder modifier;
   public final TextStyleSpec textStyle;
   public final KeyboardConfig keyboardOptions;
   public final Transform onImeAction;
   public final DensityHolder density;
   public final FontLoader fontFamilyResolver;
   public final boolean enabled;
   public final int minLines;
   public final int maxLines;
   public final TextTransform visualTransform;
   public final InteractionTracker interactionSource;
   public final boolean readOnly;
   public final ComposableContent selectionColors;
   public final int changed0;
   public final int changed1;

   /**
    * Arguments are stored in the order LayoutHelpers.basicTextField takes them. If a parameter is
    * added or moved, the constructor, the fields and the call in invoke must change together.
    */
   public ComposeRenderLambda(EditorState state, Transform onValueChange, CallbackHolder modifier,
                              TextStyleSpec textStyle, KeyboardConfig keyboardOptions, Transform onImeAction, DensityHolder density,
                              FontLoader fontFamilyResolver, boolean enabled, int minLines,
                              int maxLines, TextTransform visualTransform, InteractionTracker interactionSource, boolean readOnly,
                              ComposableContent selectionColors, int changed0, int changed1) {
      this.state = state;
      this.onValueChange = onValueChange;
      this.modifier = modifier;
      this.textStyle = textStyle;
      this.keyboardOptions = keyboardOptions;
      this.onImeAction = onImeAction;
      this.density = density;
      this.fontFamilyResolver = fontFamilyResolver;
      this.enabled = enabled;
      this.minLines = minLines;
      this.maxLines = maxLines;
      this.visualTransform = visualTransform;
      this.interactionSource = interactionSource;
      this.readOnly = readOnly;
      this.selectionColors = selectionColors;
      this.changed0 = changed0;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Bit 0 is OR-ed into the first flag word before Bits.updateChangedFlags, so a captured
      // changed0 of 4 is passed on as 5. The second word goes through Bits.updateChangedFlags
      // without that bit.
      int flags0 = Bits.updateChangedFlags(this.changed0 | 1);
      int flags1 = Bits.updateChangedFlags(this.changed1);
      // The composer argument is cast to ContentScope, so any other type throws
      // ClassCastException. The second invoke argument is not read.
      LayoutHelpers.basicTextField(this.state, this.onValueChange, this.modifier, this.textStyle, this.keyboardOptions, this.onImeAction, this.density, this.fontFamilyResolver, this.enabled, this.minLines, this.maxLines, this.visualTransform, this.interactionSource, this.readOnly, this.selectionColors, (ContentScope)composer, flags0, flags1);
      return UnitValue.INSTANCE;
   }
}
