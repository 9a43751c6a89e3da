/*
 * Composes a popup. It first works out which arguments changed. Unless the composer may skip, it
 * then reads the host view, density, test tag and layout direction from composition locals and
 * keeps one PopupWindowLayout across recompositions, kept in step by remembered effects keyed on
 * the layout, the position provider and the changed arguments. It then emits a layout node with a
 * remembered measure policy. Each rememberedValue call reads the next slot in order, so the
 * sequence of slots must stay the same on every composition. A separate check reports whether a
 * view's window carries the secure flag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;
import java.util.UUID;

public abstract class PopupContentHelper {
    /**
     * Composition local read below as the popup's test tag, a String; its default comes from the
     * TEST_TAG factory.
     */
    public static final LocalHolder LocalPopupProvider;

    static {
        DefaultFactories tag = DefaultFactories.TEST_TAG;
        LocalPopupProvider = new LocalHolder(tag, 0);
    }

    /**
     * changed holds the caller's change bits in three-bit slots starting at bit 1, in the order
     * positionProvider, onDismiss, properties, content. Bit value 2 of defaults marks onDismiss as
     * defaulted.
     */
    public static final void PopupContent(PositionProvider positionProvider, AwaitAction onDismiss, PopupSettings properties, ComposableBlock content, ComposeContext composer, int changed, int defaults) {
        composer.startGroup(-1772091631);
        int dirty;
        // When both slot bits are zero the caller didn't know, so the composer is asked: 4 means
        // changed and 2 unchanged. onDismiss uses 32/16, properties 256/128 and content 2048/1024.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(positionProvider) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dismissDefaulted = defaults & 2;
        AwaitAction dismiss;
        if (dismissDefaulted != 0) {
            // A defaulted onDismiss gets both slot bits, 0x30, so the later dismissBits == 32
            // tests never treat it as changed.
            dirty |= 0x30;
            dismiss = onDismiss;
        } else if ((changed & 0x30) == 0) {
            dismiss = onDismiss;
            dirty |= composer.changedInstance(onDismiss) ? 32 : 16;
        } else {
            dismiss = onDismiss;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(properties) ? 256 : 128;
        }
        int allDirty = (changed & 0xc00) == 0 ? dirty | (composer.changedInstance(content) ? 2048 : 1024) : dirty;
        AwaitAction resolvedDismiss;
        // Example: with all four arguments unchanged the slots give 2 | 16 | 128 | 1024 = 1170,
        // the masked value equals 1170, and with bit 0 clear the composer may skip the body.
        if (composer.shouldExecute(allDirty & 1, (allDirty & 0x493) != 1170)) {
            if (dismissDefaulted != 0) {
                // Inside the body a defaulted onDismiss resolves to null, and that null is also
                // what the restart block receives.
                dismiss = null;
            }
            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.LocalView);
            ScreenDensity density = (ScreenDensity) composer.consume(UiLocals.DENSITY);
            String testTag = (String) composer.consume(LocalPopupProvider);
            Direction direction = (Direction) composer.consume(UiLocals.LAYOUT_DIRECTION);
            ParentComposition parent = ComposeSupport.parentComposition(composer);
            MutableHolder currentContent = StateHelpers.rememberUpdated(content, composer);
            Object[] inputs = new Object[0];
            Object idFactorySlot = composer.rememberedValue();
            SentinelValue empty = ComposerSentinels.EMPTY;
            // The id factory is remembered once, so every composition hands rememberSaveable the
            // same factory instance.
            if (idFactorySlot == empty) {
                idFactorySlot = DefaultFactories.RANDOM_ID;
                composer.updateRememberedValue(idFactorySlot);
            }
            AwaitAction idFactory = (AwaitAction) idFactorySlot;
            UUID popupId = (UUID) SupportFunctions.rememberSaveable(Arrays.copyOf(inputs, 0), ComposeSupport.AUTO_SAVER, idFactory, composer, 3456, 0);
            Object layoutSlot = composer.rememberedValue();
            String tag;
            // The layout is constructed only on first composition and reused afterwards, so its
            // constructor never sees later values of these arguments.
            if (layoutSlot == empty) {
                PopupWindowLayout created = new PopupWindowLayout(dismiss, properties, tag = testTag, view, density, positionProvider, popupId);
                // The content goes through currentContent, the holder rememberUpdated returns for
                // content, so the popup can show newer content without a new layout.
                ForwardingBlock contentBlock = new ForwardingBlock(4, created, currentContent);
                created.setContent(parent, new ComposableBlock(-297523940, contentBlock, true));
                composer.updateRememberedValue(created);
                layoutSlot = created;
            } else {
                tag = testTag;
            }
            PopupWindowLayout layout = (PopupWindowLayout) layoutSlot;
            boolean layoutChanged = composer.changedInstance(layout);
            int dismissBits = allDirty & 0x70;
            int propertiesBits = allDirty & 0x380;
            // The non-short-circuit | keeps every changed call running, since each one reads and
            // advances its own slot; a short-circuit would shift the slots that follow.
            boolean disposeInvalid = layoutChanged | dismissBits == 32 | propertiesBits == 256 | composer.changed(tag) | composer.changedInt(direction.ordinal());
            Object disposeSlot = composer.rememberedValue();
            PopupWindowLayout popupLayout;
            Direction layoutDirection;
            if (!disposeInvalid && disposeSlot != empty) {
                resolvedDismiss = dismiss;
                layoutDirection = direction;
                popupLayout = layout;
            } else {
                PopupDisposeEffect disposeEffect = new PopupDisposeEffect(popupLayout = layout, resolvedDismiss = dismiss, properties, tag, layoutDirection = direction);
                composer.updateRememberedValue(disposeEffect);
                disposeSlot = disposeEffect;
            }
            ComposeSupport.disposableEffect(popupLayout, (Transform) disposeSlot, composer);
            // The update effect is rebuilt on the same triggers as the dispose effect and is then
            // handed to sideEffect.
            boolean updateInvalid = dismissBits == 32 | composer.changedInstance(popupLayout) | propertiesBits == 256 | composer.changed(tag) | composer.changedInt(layoutDirection.ordinal());
            Object updateSlot = composer.rememberedValue();
            if (updateInvalid || updateSlot == empty) {
                PopupUpdateEffect updateEffect = new PopupUpdateEffect(popupLayout, resolvedDismiss, properties, tag, layoutDirection);
                composer.updateRememberedValue(updateEffect);
                updateSlot = updateEffect;
            }
            ComposeSupport.sideEffect((AwaitAction) updateSlot, composer);
            // A value of 4 in bits 1 to 3 means positionProvider changed, which rebuilds the
            // provider effect; that effect is also keyed on the provider itself.
            boolean providerInvalid = (allDirty & 0xe) == 4 | composer.changedInstance(popupLayout);
            Object providerSlot = composer.rememberedValue();
            if (providerInvalid || providerSlot == empty) {
                providerSlot = new ProviderUpdateEffect(4, popupLayout, positionProvider);
                composer.updateRememberedValue(providerSlot);
            }
            ComposeSupport.disposableEffect(positionProvider, (Transform) providerSlot, composer);
            boolean launchInvalid = composer.changedInstance(popupLayout);
            Object launchSlot = composer.rememberedValue();
            if (launchInvalid || launchSlot == empty) {
                launchSlot = new PopupLaunchEffect(popupLayout, null, 5);
                composer.updateRememberedValue(launchSlot);
            }
            ComposeSupport.launchedEffect(composer, (TwoArgFunction) launchSlot, popupLayout);
            boolean positionInvalid = composer.changedInstance(popupLayout);
            Object positionSlot = composer.rememberedValue();
            if (positionInvalid || positionSlot == empty) {
                positionSlot = new ParentPositionCallback(popupLayout, 0);
                composer.updateRememberedValue(positionSlot);
            }
            Transform onPositioned = (Transform) positionSlot;
            CallbackHolder modifier = androidx.compose.ui.layout.a.d(EmptyModifier.INSTANCE, onPositioned);
            boolean measureInvalid = composer.changedInstance(popupLayout) | composer.changedInt(layoutDirection.ordinal());
            Object measureSlot = composer.rememberedValue();
            if (measureInvalid || measureSlot == empty) {
                measureSlot = new PopupMeasurePolicy(popupLayout, layoutDirection);
                composer.updateRememberedValue(measureSlot);
            }
            MeasureRule measurePolicy = (MeasureRule) measureSlot;
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap locals = composer.currentLocalMap();
            CallbackHolder materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            composer.startNode();
            // While inserting, a new node is created from the constructor factory; otherwise the
            // node already at this position is reused and only the setters below update it.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeApplier.set(composer, NodeSetters.SET_MEASURE_POLICY, measurePolicy);
            NodeApplier.set(composer, NodeSetters.SET_LOCALS, locals);
            KeyHashSetter hashSetter = NodeSetters.SET_KEY_HASH;
            // The key hash comes from this call site's compound key hash and is written only on
            // insertion or when the stored value differs.
            if (composer.inserting || !CommonUtils.areEqual(composer.rememberedValue(), keyHash)) {
                GroupHelpers.updateKeyHash(keyHash, composer, keyHash, hashSetter);
            }
            NodeApplier.set(composer, NodeSetters.SET_MODIFIER, materialized);
            composer.endNode(true);
        } else {
            composer.skipToGroupEnd();
            resolvedDismiss = dismiss;
        }
        RestartScope scope = composer.endRestartGroup();
        // If a restart scope is returned, its update block reruns PopupContent with the original
        // changed and defaults values.
        if (scope != null) {
            scope.updateBlock = new PopupRecompose(positionProvider, resolvedDismiss, properties, content, changed, defaults);
        }
    }

    /**
     * Checks the layout params of the root view; null params, or params that aren't
     * WindowManager.LayoutParams, count as not secure.
     */
    public static final boolean isSecureWindow(View view) {
        ViewGroup.LayoutParams layoutParams = view.getRootView().getLayoutParams();
        WindowManager.LayoutParams params;
        if (layoutParams instanceof WindowManager.LayoutParams) {
            params = (WindowManager.LayoutParams) layoutParams;
        } else {
            params = null;
        }
        // 0x2000 is WindowManager.LayoutParams.FLAG_SECURE.
        return params != null && (params.flags & 0x2000) != 0;
    }
}
