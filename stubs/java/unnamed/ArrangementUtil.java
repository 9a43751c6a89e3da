package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for Compose's Arrangement.Top and Arrangement.End, TextButton and IconButton, under the
 * names the shrunk build gave them. A button is a plain Button: its content is composed aside and
 * the texts it shows become the button's label; content that shows no text (only an icon) gives
 * the icon's description or name as the label.
 */
public final class ArrangementUtil {
    public static final SpacedArrangement columnArrangement = new SpacedArrangement(0, new ArrangementAlignment(0));
    public static final SpacedArrangement rowArrangement = new SpacedArrangement(0, new ArrangementAlignment(1));
    private static final RowContentScope ROW_SCOPE = new RowContentScope();

    private ArrangementUtil() {}

    /** TextButton; a set bit 1 or 2 of mask leaves the modifier or enabled at its default. */
    public static void button(AwaitAction onClick, CallbackHolder modifier, boolean enabled, Object shape, Object colors,
                              Object contentPadding, Transition content, ContentScope composer, int changed, int mask) {
        // shape, colors and contentPadding are ignored, so the Button keeps the platform look
        // instead of the one Compose's TextButton draws from them.
        emitButton(onClick, modifier, enabled, content, true, composer, mask);
    }

    public static void iconButton(AwaitAction onClick, CallbackHolder modifier, boolean enabled, Object colors,
                                  Object interactionSource, Object shape, Transition content, ContentScope composer, int changed, int mask) {
        // colors, interactionSource and shape are ignored here too.
        emitButton(onClick, modifier, enabled, content, false, composer, mask);
    }

    static void emitButton(AwaitAction onClick, CallbackHolder modifier, boolean enabled, Transition content,
                           boolean rowContent, ContentScope composer, int mask) {
        Button button = new Button(composer.context);
        button.setAllCaps(false);
        button.setText(composeLabel(composer, content, rowContent ? ROW_SCOPE : null));
        button.setEnabled((mask & 4) != 0 || enabled);
        button.setOnClickListener(v -> onClick.invoke());
        composer.emit(button, (mask & 2) != 0 ? null : modifier);
    }

    /** Composes a slot aside and returns what it shows as a line of text. */
    static String composeLabel(ContentScope composer, Transition content, Object receiver) {
        if (content == null) return null;
        ViewGroup aside = ContentScope.container(composer.context, ContentScope.ROW);
        composer.enter("slot", aside, null);
        if (receiver != null) content.invoke(receiver, composer, 0);
        else content.invoke(composer, 0);
        composer.exit();
        StringBuilder label = new StringBuilder();
        collectText(aside, label, false);
        if (label.length() == 0) collectText(aside, label, true);
        return label.toString();
    }

    /** Appends the texts the views show, or with descriptions set, what they are described as. */
    private static void collectText(View view, StringBuilder label, boolean descriptions) {
        CharSequence text = descriptions ? view.getContentDescription() : view instanceof TextView ? ((TextView) view).getText() : null;
        if (text != null && text.length() > 0) label.append(label.length() > 0 ? " " : "").append(text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), label, descriptions);
        }
    }
}
