/*
 * Forwards every view-tree scroll change to the session state's handleScrollChanged; it keeps no
 * state of its own.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final SessionState owner;

    public ScrollChangedListener(SessionState sessionState) {
        this.owner = sessionState;
    }

    @Override
    public final void onScrollChanged() {
        this.owner.handleScrollChanged();
    }
}
