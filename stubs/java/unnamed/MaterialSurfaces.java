package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.foundation.layout.FillElement;

/**
 * Stand-in for Compose's Scaffold, under the name the shrunk build gave it: a vertical layout
 * filling its parent, padded by the content insets, with the top bar, the content (taking the
 * space left), the bottom bar, the snackbar area and the floating button.
 */
public final class MaterialSurfaces {
    private MaterialSurfaces() {}

    /**
     * A set bit of mask leaves that argument at its default: 0 modifier, 1 topBar, 2 bottomBar,
     * 3 snackbarHost, 4 floatingActionButton, 6 containerColor, 7 contentColor, 8 contentWindowInsets.
     */
    public static void Surface(CallbackHolder modifier, Function2 topBar, Function2 bottomBar, Function2 snackbarHost,
                               Function2 floatingActionButton, int fabPosition, long containerColor, long contentColor,
                               StyleHolder contentWindowInsets, Function3 content, ContentScope composer, int changed, int mask) {
        // In this stub, contentColor and fabPosition are ignored, and with bit 6 set no background
        // is drawn. Compose's Scaffold passes the content colour to its children, places the
        // button by fabPosition, and defaults the container to colorScheme.background.
        LinearLayout frame = (LinearLayout) ContentScope.container(composer.context, ContentScope.COLUMN);
        if ((mask & 64) == 0 && Palette.isSpecified(containerColor)) frame.setBackgroundColor(Palette.argb(containerColor));
        StyleHolder insets = (mask & 256) != 0 || contentWindowInsets == null ? new StyleHolder() : contentWindowInsets;
        CallbackHolder fill = androidx.compose.foundation.layout.SizeKt.FillWholeMaxSize.then(FillElement.insets(insets.types));
        composer.emit(frame, (mask & 1) != 0 || modifier == null ? fill : fill.then(modifier));
        composer.enter("scaffold", frame, null);
        if ((mask & 2) == 0 && topBar != null) topBar.invoke(composer, 0);
        ViewGroup body = ContentScope.container(composer.context, ContentScope.BOX);
        frame.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        composer.enter("content", body, null);
        content.invoke(new BoxScope(0, 0, 0, 0), composer, 0);
        composer.exit();
        if ((mask & 4) == 0 && bottomBar != null) bottomBar.invoke(composer, 0);
        if ((mask & 8) == 0 && snackbarHost != null) snackbarHost.invoke(composer, 0);
        if ((mask & 16) == 0 && floatingActionButton != null) floatingActionButton.invoke(composer, 0);
        composer.exit();
    }
}
