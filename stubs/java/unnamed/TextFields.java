package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Compose's OutlinedTextField, under the name the shrunk build gave it: an EditText
 * showing the value, its label (or else its placeholder) as the hint, and under it the supporting
 * text. Each edit goes to onValueChange. The EditText is remembered, so it keeps focus and
 * selection from one pass to the next.
 */
public final class TextFields {
    /** Compose's PasswordVisualTransformation(): as visualTransformation, the text shows as dots. */
    public static final Object passwordMask = new Object();

    private TextFields() {}

    /**
     * A set bit of mask leaves that argument at its default: 2 modifier, 3 enabled, 6 label,
     * 7 placeholder, 12 supportingText, 13 isError, 15 keyboardOptions, 16 keyboardActions,
     * 17 singleLine.
     */
    public static void textField(String value, Transform onValueChange, CallbackHolder modifier, boolean enabled, Object textStyle,
                                 Transition label, Transition placeholder, Object leadingIcon, Transition supportingText,
                                 boolean isError, Object visualTransformation, KeyboardOptionsSpec keyboardOptions,
                                 KeyboardActionsSpec keyboardActions, boolean singleLine, int maxLines, int minLines,
                                 Object interactionSource, Object colors, ContentScope composer, int changed, int changed1, int mask) {
        // textStyle, leadingIcon, maxLines, minLines, interactionSource and colors are ignored
        // here, whereas Compose's OutlinedTextField applies them.
        Object remembered = composer.rememberedValue();
        Field field = remembered instanceof Field ? (Field) remembered : new Field(new EditText(composer.context));
        composer.updateRememberedValue(field);
        field.onValueChange = onValueChange;
        EditText edit = field.edit;
        if (edit.getParent() != null) ((ViewGroup) edit.getParent()).removeView(edit);
        if (!edit.getText().toString().equals(value)) {
            field.updating = true;
            edit.setText(value);
            edit.setSelection(edit.length());
            field.updating = false;
        }
        edit.setEnabled((mask & 8) != 0 || enabled);
        // Label and placeholder share the one hint here, with the placeholder used only when the
        // label is empty, whereas Compose shows the label and also the placeholder while a focused
        // field is empty.
        String hint = (mask & (1 << 6)) != 0 ? null : ArrangementUtil.composeLabel(composer, label, null);
        if (hint == null || hint.isEmpty()) hint = (mask & (1 << 7)) != 0 ? null : ArrangementUtil.composeLabel(composer, placeholder, null);
        edit.setHint(hint);
        String support = (mask & (1 << 12)) != 0 ? null : ArrangementUtil.composeLabel(composer, supportingText, null);
        // An error shows as Android's error popup carrying the supporting text or the hint,
        // whereas Compose marks an error by colouring the field and its supporting text.
        edit.setError((mask & (1 << 13)) == 0 && isError ? (support != null && !support.isEmpty() ? support : hint) : null);
        boolean single = (mask & (1 << 17)) == 0 && singleLine;
        if (field.singleLine != single) {
            field.updating = true;
            edit.setSingleLine(single);
            field.singleLine = single;
            field.updating = false;
        }
        boolean password = visualTransformation == passwordMask;
        if (field.password != password) {
            field.updating = true;
            edit.setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : single ? SingleLineTransformationMethod.getInstance() : null);
            field.password = password;
            field.updating = false;
        }
        // Only the IME action of keyboardOptions is applied, and only the Done action of
        // keyboardActions, whereas Compose also applies the keyboard type, capitalisation and the
        // Go, Next, Search and Send actions.
        if ((mask & (1 << 15)) == 0 && keyboardOptions != null) edit.setImeOptions(keyboardOptions.imeAction);
        Transform onDone = (mask & (1 << 16)) == 0 && keyboardActions != null ? keyboardActions.onDone : null;
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE || onDone == null) return false;
            onDone.apply(keyboardActions);
            return true;
        });

        LinearLayout box = (LinearLayout) ContentScope.container(composer.context, ContentScope.COLUMN);
        box.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (support != null && !support.isEmpty()) {
            TextView line = new TextView(composer.context);
            line.setText(support);
            box.addView(line);
        }
        composer.emit(box, (mask & 4) != 0 ? null : modifier);
    }

    /** The remembered EditText and the change handler of the latest pass. */
    private static final class Field implements TextWatcher {
        final EditText edit;
        Transform onValueChange;
        boolean updating;
        boolean singleLine;
        boolean password;

        Field(EditText edit) {
            this.edit = edit;
            edit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!updating) onValueChange.apply(s.toString());
        }
    }
}
