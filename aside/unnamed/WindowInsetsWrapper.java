/*
 * Insets view over a platform WindowInsets that forwards the consume and isConsumed calls and
 * caches the stable insets it reads from it.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsWrapper extends WindowInsetsImpl {
    public Insets stableInsets = null;

    public WindowInsetsWrapper(WindowInsets2 modifier, WindowInsets platformInsets) {
        super(modifier, platformInsets);
    }

    @Override
    public WindowInsets2 consumeSystemWindowInsets() {
        // The consumed platform insets are wrapped again with null as the second argument, as are
        // those from consumeStableInsets.
        return WindowInsets2.wrap(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public WindowInsets2 consumeStableInsets() {
        return WindowInsets2.wrap(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public final Insets getStableInsets() {
        Insets insets = this.stableInsets;
        // Built on the first call from the four platform stable insets and cached. A later
        // setStableInsets replaces the cache, and passing null makes the next call rebuild it.
        if (insets == null) {
            insets = Insets.of(this.platformInsets.getStableInsetLeft(), this.platformInsets.getStableInsetTop(), this.platformInsets.getStableInsetRight(), this.platformInsets.getStableInsetBottom());
            this.stableInsets = insets;
        }
        return insets;
    }

    @Override
    public void setStableInsets(Insets insets) {
        this.stableInsets = insets;
    }
}
