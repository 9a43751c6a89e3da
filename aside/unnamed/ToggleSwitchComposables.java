/*
 * Two composable functions that follow the restart-group protocol. Each one opens a restart group
 * and skips its body when its change flags show nothing changed. Otherwise it fills in the
 * defaulted parameters and emits content, then registers an update block that recomposes with the
 * resolved arguments. ToggleSwitch remembers a visibility state and, while that state is visible,
 * shows a popup placed by a remembered position provider. ToggleSwitchDefaults resolves the menu
 * item colors and padding and forwards them to MenuItems.item.
 */
package unnamed;

public abstract class ToggleSwitchComposables {

    /**
     * Shared default thumb content, created once and used whenever ToggleSwitch fills in its
     * defaults.
     */
    public static final ValueLambda defaultLambda = new ValueLambda(14);

    public static final void ToggleSwitch(boolean isChecked, AwaitAction interactionSource, CallbackHolder modifier, long colors, ScrollPosition shape, ValueLambda thumbContent, ShapeValue animationSpec, long interactionSource2, float content, Transition enabled, ContentScope composer, int layoutDirection) {
        composer.startRestartGroup(1431928300);
        CallbackHolder modifier1;
        ScrollPosition shape1;
        ValueLambda thumbContent1;
        ShapeValue animationSpec1;
        // changedBoolean runs before the skip test, so the composer records isChecked on every
        // pass. The body is skipped only when the combined flags equal the unchanged pattern and
        // the composer allows skipping.
        if (((layoutDirection | (composer.changedBoolean(isChecked) ? 4 : 2) | 0x364b2d80) & 0x12492493) == 306783378 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            modifier1 = modifier;
            shape1 = shape;
            thumbContent1 = thumbContent;
            animationSpec1 = animationSpec;
        } else {
            composer.startDefaults();
            // If bit 0 of layoutDirection is set and the defaults are still valid, the caller's
            // values stand; otherwise every defaulted argument is replaced below.
            if ((layoutDirection & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                modifier1 = modifier;
                shape1 = shape;
                thumbContent1 = thumbContent;
                animationSpec1 = animationSpec;
            } else {
                // packs two zero floats into one offset value
                long zeroBits = Float.floatToRawIntBits(0.0F);
                // The low word is masked so that its sign bits cannot spill into the high word;
                // with both halves zero the result is 0.
                colors = Float.floatToRawIntBits(0.0F) & 0xffffffffL | zeroBits << 32;
                shape1 = ScrollStates.rememberPosition(composer);
                animationSpec1 = ShapeTokens.shapeFor(3, composer);
                interactionSource2 = ColorTokens.colorFor(37, composer);
                CallbackHolder emptyModifier = EmptyCallbackHolder.INSTANCE;
                thumbContent1 = ToggleSwitchComposables.defaultLambda;
                modifier1 = emptyModifier;
                content = 3.0F;
            }
            composer.endDefaults();
            // Created on the first composition with its target set to false, then read back from
            // the remembered slot on later passes.
            Object visibility = composer.rememberedValue();
            EmptyMarker empty = CompositionMarkers.EMPTY;
            if (visibility == empty) {
                visibility = new VisibilityState(Boolean.FALSE);
                composer.updateRememberedValue(visibility);
            }
            VisibilityState visibilityState = (VisibilityState) visibility;
            Boolean expanded = isChecked;
            // The target follows isChecked on every composition.
            visibilityState.target.setValue(expanded);
            // The popup stays composed while either flag is true, so it is still shown after
            // target has become false while current is still true.
            if ((Boolean) visibilityState.current.getValue() || (Boolean) visibilityState.target.getValue()) {
                Object offset = composer.rememberedValue();
                if (offset == empty) {
                    long zero = PackedOffset.ZERO;
                    offset = StateFactory.mutableStateOf(new PackedOffset(zero));
                    composer.updateRememberedValue(offset);
                }
                MutableValueState offsetState = (MutableValueState) offset;
                Density density = (Density) composer.consume(CompositionLocals.LOCAL_DENSITY);
                boolean changedOffset = composer.changed(colors);
                boolean changedDensity = composer.changed(density);
                Object provider = composer.rememberedValue();
                // The position provider is rebuilt when the offset (colors) or density changes, or
                // on first use.
                if (changedOffset || changedDensity || provider == empty) {
                    // The provider captures the packed offset held in colors, the density, and a
                    // StateSetter wrapping offsetState.
                    provider = new DropdownMenuPositionProvider(colors, density, new StateSetter(offsetState, 1));
                    composer.updateRememberedValue(provider);
                }
                // The menu content captures the resolved defaults rather than the raw parameters,
                // so the defaulted values reach the popup body.
                Popups.show((DropdownMenuPositionProvider) provider, interactionSource, thumbContent1, StateFlowFactory.composableLambda(2126968933, new MenuContent(modifier1, visibilityState, offsetState, shape1, animationSpec1, interactionSource2, content, enabled), composer), composer, 3504, 0);
            }
        }
        ScopeEntry scope = composer.endRestartGroup();
        if (scope != null) {
            // The update block receives the resolved values, so a recomposition started from this
            // scope is called with them.
            scope.updateBlock = new PaintingContent(isChecked, interactionSource, modifier1, colors, shape1, thumbContent1, animationSpec1, interactionSource2, content, enabled, layoutDirection);
        }
    }

    /**
     * Fills in the menu item defaults and delegates to MenuItems.item inside its own restart
     * group.
     */
    public static final void ToggleSwitchDefaults(Transition transition, AwaitAction interactionSource, CallbackHolder modifier, Function2 thumbContent, boolean enabled, ItemColors colors, PaddingSpec shape, ContentScope composer, int layoutDirection) {
        composer.startRestartGroup(1826340448);
        // Only interactionSource is checked for change; the other argument bits come from the
        // constant or from the caller's flags.
        int dirty = layoutDirection | (composer.changedInstance(interactionSource) ? 32 : 16) | 0x6cb6180;
        CallbackHolder modifier1;
        ItemColors colors1;
        PaddingSpec shape1;
        if ((0x2492493 & dirty) == 38347922 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            modifier1 = modifier;
            colors1 = colors;
            shape1 = shape;
        } else {
            composer.startDefaults();
            int dirty1;
            if ((layoutDirection & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                dirty1 = dirty & ~0x380000;
                modifier1 = modifier;
                colors1 = colors;
                shape1 = shape;
            } else {
                ColorPalette palette = (ColorPalette) composer.consume(ColorTokens.LOCAL_PALETTE);
                colors1 = palette.menuItemColors;
                // The default colors are built once from palette tokens, the last three of them at
                // 0.38 alpha, and are cached on the palette for later calls.
                if (colors1 == null) {
                    colors1 = new ItemColors(ColorTokens.color(palette, 18), ColorTokens.color(palette, 19), ColorTokens.color(palette, 19), ColorUtils.withAlpha(ColorTokens.color(palette, 18), 0.38F),
                            ColorUtils.withAlpha(ColorTokens.color(palette, 18), 0.38F), ColorUtils.withAlpha(ColorTokens.color(palette, 18), 0.38F));
                    palette.menuItemColors = colors1;
                }
                // Both branches clear the same bits of the flags before the flags are forwarded.
                dirty1 = dirty & ~0x380000;
                shape1 = ItemDefaults.ITEM_PADDING;
                CallbackHolder emptyModifier = EmptyCallbackHolder.INSTANCE;
                enabled = true;
                modifier1 = emptyModifier;
            }
            composer.endDefaults();
            MenuItems.item(transition, interactionSource, modifier1, thumbContent, enabled, colors1, shape1, composer, dirty1 & 0xffffffe);
        }
        ScopeEntry scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ComposeContentLambda(transition, interactionSource, modifier1, thumbContent, enabled, colors1, shape1, layoutDirection);
        }
    }
}
