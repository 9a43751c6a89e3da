package unnamed;

import android.view.Gravity;

/** Stand-in for the Alignment constants the screens use, under the names the shrunk build gave them. */
public final class ContextKeys {
    public static final Alignment horizontalAlignment = new Alignment(Gravity.START);
    public static final Alignment verticalAlignment = new Alignment(Gravity.CENTER_VERTICAL);
    public static final Alignment headerAlignment = new Alignment(Gravity.START);
    public static final Alignment boxAlignment = new Alignment(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    public static final Alignment entryAlignment = new Alignment(Gravity.START);
    public static final Alignment rowAlignment = new Alignment(Gravity.CENTER_VERTICAL);

    private ContextKeys() {}
}
