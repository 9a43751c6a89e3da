/*
 * Builds a rename form for a profile: a column with a title, a header naming the profile, an alias
 * text field, and a row of cancel and save buttons. The alias is read from aliasText and written
 * back through a remembered setter. The keyboard done action and the save button are both built
 * from onSave, and save is disabled while invalid is true. Each layout node follows the same
 * steps: start a reusable node, create or reuse it, then set policy, locals, key hash and
 * modifier. Groups close in reverse order, and the whole body is skipped when the composer allows
 * it.
 */
package unnamed;

import androidx.compose.foundation.layout.FillElement;

import com.renvoria.router.R;

public final class ProfileRenameScreen implements Function3 {
    public final Profile profile;
    public final AwaitAction onSave;
    /**
     * Holds the alias being edited. It supplies the field's value and receives writes through the
     * remembered setter.
     */
    public final MutableValue aliasText;
    /**
     * Drives both the field's error flag and whether the save button is enabled.
     */
    public final boolean invalid;
    public final AwaitAction onCancel;

    public ProfileRenameScreen(Profile profile, AwaitAction onSave, MutableValue aliasText, boolean invalid, AwaitAction onCancel) {
        this.profile = profile;
        this.onSave = onSave;
        this.aliasText = aliasText;
        this.invalid = invalid;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object scope, Object rawComposer, Object rawChanged) {
        ContentScope composer = (ContentScope) rawComposer;
        int changed = ((Number) rawChanged).intValue();
        // The second argument is false only when (changed & 17) equals 16, meaning bit 4 is set
        // and bit 0 is clear; in that case shouldExecute may skip the body.
        if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
            FillElement fillElement = androidx.compose.foundation.layout.SizeKt.FillWholeMaxWidth;
            // The column modifier starts from the shared fill-max-width element, is wrapped by two
            // Bits helpers, then gets PaddingKt.padding with the listed values.
            CallbackHolder modifier = androidx.compose.foundation.layout.PaddingKt.padding(Bits.outerPadding(Bits.insetPadding(fillElement)), 24, 0.0F, 24, 16, 2);
            // Column children are spaced 12.0 apart.
            SpacedArrangement arrangement = new SpacedArrangement(12.0F, new ArrangementAlignment(0));
            MeasurePolicy columnPolicy = LayoutUtils.measurePolicy(arrangement, ContextKeys.horizontalAlignment, composer, 0);
            int keyHash = Long.hashCode(composer.keyHash);
            CompositionContext localMap = composer.currentLocals();
            CallbackHolder materialized = MapFactory.materialize(composer, modifier);
            ComposeNodeHolder.instance.getClass();
            Factory constructor = ComposeNode.constructor;
            // The node is created with the constructor only while inserting and reused otherwise.
            // The same constructor and setters are reused for the row below.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            SetBlock setMeasurePolicy = ComposeNode.setMeasurePolicy;
            ComposeTextUtils.updateState(composer, setMeasurePolicy, columnPolicy);
            SetBlock setLocalMap = ComposeNode.setLocalMap;
            ComposeTextUtils.updateState(composer, setLocalMap, localMap);
            SetBlock setKeyHash = ComposeNode.setKeyHash;
            // The key hash is applied only when inserting or when it differs from the remembered
            // slot.
            if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), keyHash)) {
                HashUtils.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            SetBlock setModifier = ComposeNode.setModifier;
            ComposeTextUtils.updateState(composer, setModifier, materialized);
            String title = NodeUtils.stringResource(R.string.profile_rename_title, composer);
            TextAppearance titleStyle = ((TextTheme) composer.consume(TextStyles.local)).titleStyle;
            Object remembered = composer.rememberedValue();
            KeyboardShortcutMapper empty = Composers.EMPTY;
            // The title's semantics transform captures no inputs, so it is created once, while the
            // slot is empty, and reused afterwards.
            if (remembered == empty) {
                remembered = new CaseTransform(26);
                composer.updateRememberedValue(remembered);
            }
            Transform titleSemantics = (Transform) remembered;
            TextUtil.text(title, SemanticsModifiers.semantics(EmptyModifier.INSTANCE, false, titleSemantics), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65532);
            // The header formats the alias resource with the profile's label and colors it with
            // the scheme's muted color.
            ColorUtils.SectionHeader(NodeUtils.formatStringResource(R.string.profile_alias_file, new Object[]{this.profile.label}, composer), null, ((ColorScheme) composer.consume(LocalColorScheme.local)).mutedColor, 0L, null, composer, 0, 26);
            String alias = (String) this.aliasText.getValue();
            KeyboardOptionsSpec keyboardOptions = new KeyboardOptionsSpec(0, 7, 118);
            boolean saveChanged = composer.changed(this.onSave);
            Object rememberedDone = composer.rememberedValue();
            // The done action is rebuilt on first composition or when composer.changed reports a
            // new onSave.
            if (saveChanged || rememberedDone == empty) {
                rememberedDone = new CallbackLambda(this.onSave, 1);
                composer.updateRememberedValue(rememberedDone);
            }
            KeyboardActionsSpec keyboardActions = new KeyboardActionsSpec((Transform) rememberedDone, null, 62);
            MutableValue aliasState = this.aliasText;
            boolean aliasChanged = composer.changed(aliasState);
            Object rememberedSetter = composer.rememberedValue();
            // The value setter is likewise rebuilt only on first composition or when aliasText
            // changes.
            if (aliasChanged || rememberedSetter == empty) {
                rememberedSetter = new StateSetter(aliasState, 3);
                composer.updateRememberedValue(rememberedSetter);
            }
            Transform onValueChange = (Transform) rememberedSetter;
            Transition fieldLabel = SharedLambdas.fieldLabel;
            // The placeholder is a remembered lambda, keyed by its group id and built from the
            // profile.
            Transition placeholder = StateFlowFactory.rememberLambda(-1758274186, new ProfileContentLambda(this.profile, 1), composer);
            Transition supportingText = SharedLambdas.fieldSupportingText;
            // The field uses the shared fill element and shows an error while the alias is invalid.
            TextFields.textField(alias, onValueChange, fillElement, false, null, fieldLabel, placeholder, null, supportingText, this.invalid, null, keyboardOptions, keyboardActions, true, 0, 0, null, null, composer, 14156160, 12779904, 8146744);
            // The button row spaces its children 8.0 apart on the vertical alignment key. It uses
            // fillElement directly as its modifier, without the column's padding.
            MeasurePolicy rowPolicy = RowPolicies.measurePolicy(new SpacedArrangement(8.0F, new ArrangementAlignment(1)), ContextKeys.verticalAlignment, composer, 48);
            int rowKeyHash = Long.hashCode(composer.keyHash);
            CompositionContext rowLocalMap = composer.currentLocals();
            CallbackHolder rowMaterialized = MapFactory.materialize(composer, fillElement);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposeTextUtils.updateState(composer, setMeasurePolicy, rowPolicy);
            ComposeTextUtils.updateState(composer, setLocalMap, rowLocalMap);
            if (composer.inserting || !GeneralUtils.areEqual(composer.rememberedValue(), rowKeyHash)) {
                HashUtils.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            ComposeTextUtils.updateState(composer, setModifier, rowMaterialized);
            Transition cancelLabel = SharedLambdas.cancelLabel;
            // Cancel is wired to onCancel and stays enabled; save is wired to onSave and is
            // enabled only while invalid is false.
            ArrangementUtil.button(this.onCancel, null, false, null, null, null, cancelLabel, composer, 805306368, 510);
            Buttons.filledButton(this.onSave, null, !this.invalid, null, null, null, null, SharedLambdas.saveLabel, composer, 805306368, 506);
            // The first endGroup closes the row and the second closes the column; removing either
            // would unbalance the group nesting.
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            // When nothing needs recomputing, the composer skips to the group's end and both nodes
            // stay as they were.
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
