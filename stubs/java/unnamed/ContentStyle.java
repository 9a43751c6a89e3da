package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Stand-in for Compose's ImageVector, under the name the shrunk build gave it: a named icon shown
 * as a plain solid placeholder (a small round shape in its colour), with no path drawn.
 */
public final class ContentStyle {
    public final String name;
    final float width;
    final float height;
    final long fill;

    ContentStyle(String name, float width, float height, long fill) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.fill = fill;
    }

    /**
     * Compose's Icon: the placeholder in tint (the icon's own colour when tint is unspecified),
     * described by contentDescription or else by the icon's name.
     */
    public static void Icon(ContentStyle icon, String contentDescription, CallbackHolder modifier, long tint, ContentScope composer) {
        ImageView view = new ImageView(composer.context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Palette.argb(Palette.isSpecified(tint) ? tint : icon.fill));
        float density = view.getResources().getDisplayMetrics().density;
        shape.setSize(Math.round(icon.width * density), Math.round(icon.height * density));
        view.setImageDrawable(shape);
        view.setContentDescription(contentDescription != null ? contentDescription : icon.name);
        composer.emit(view, modifier);
    }
}
