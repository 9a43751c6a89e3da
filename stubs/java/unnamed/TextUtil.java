package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for Compose's Text, under the name the shrunk build gave it: a TextView, in the colour
 * scheme's content colour unless the call or its style gives one.
 */
public final class TextUtil {
    private TextUtil() {}

    /**
     * A set bit of mask leaves that argument at its default: 1 modifier, 2 color, 3 fontSize,
     * 11 overflow, 12 softWrap, 13 maxLines, 14 minLines. Overflow 2 ends a cut text with an
     * ellipsis.
     */
    public static void text(String text, CallbackHolder modifier, long color, long fontSize, long letterSpacing,
                            Object textDecoration, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
                            TextAppearance style, ContentScope composer, int changed, int changed1, int mask) {
        // letterSpacing, textDecoration and lineHeight are ignored and an em font size is dropped
        // here, whereas Compose's Text applies them.
        TextView view = new TextView(composer.context);
        view.setText(text);
        // The default colour comes from the colour scheme here, whereas Compose's Text falls back
        // to LocalContentColor, which a surface or button can change.
        view.setTextColor(Palette.argb(((ColorScheme) composer.consume(LocalColorScheme.local)).contentColor));
        if (style != null) style.applyTo(view);
        if ((mask & 4) == 0 && Palette.isSpecified(color)) view.setTextColor(Palette.argb(color));
        if ((mask & 8) == 0 && (fontSize >>> 32) == 1) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.intBitsToFloat((int) fontSize));
        }
        if ((mask & (1 << 11)) == 0 && overflow == 2) view.setEllipsize(TextUtils.TruncateAt.END);
        if ((mask & (1 << 12)) == 0 && !softWrap) view.setHorizontallyScrolling(true);
        if ((mask & (1 << 13)) == 0 && maxLines > 0) view.setMaxLines(maxLines);
        if ((mask & (1 << 14)) == 0 && minLines > 1) view.setMinLines(minLines);
        composer.emit(view, (mask & 2) != 0 ? null : modifier);
    }
}
