/*
 * Forwards every content change to its RefreshTarget as a unit signal, whatever the selfChange
 * flag or Uri. The Handler given to the constructor goes to ContentObserver, which uses it to
 * deliver onChange.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
    public final RefreshTarget callback;

    public ContentChangeObserver(RefreshTarget refreshTarget, Handler handler) {
        super(handler);
        this.callback = refreshTarget;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // The signal carries no data, so the receiver cannot tell which Uri changed.
        this.callback.send(UnitValue.INSTANCE);
    }
}
