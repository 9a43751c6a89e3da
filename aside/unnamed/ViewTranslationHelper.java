/*
 * Singleton that sets the shared TranslationCallback as a view's translation callback, or clears
 * it; it holds no state of its own.
 */
package unnamed;

import android.view.View;

public final class ViewTranslationHelper {
    public static final ViewTranslationHelper INSTANCE;

    static {
        INSTANCE = new ViewTranslationHelper();
    }

    public final void clearTranslationCallback(final View view) {
        view.clearViewTranslationCallback();
    }

    public final void setTranslationCallback(final View view) {
        final TranslationCallback callback = TranslationCallback.INSTANCE;
        view.setViewTranslationCallback(callback);
    }
}
