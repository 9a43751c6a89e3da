/*
 * Cancels one lookup through the handle that its kind names. Any kind other than 1 is treated as a
 * Future.
 */
package unnamed;

import android.os.CancellationSignal;

import java.util.concurrent.Future;

/** Cancels a DNS lookup in progress: kind 0 a queued Future, kind 1 a DnsResolver query. */
public final class PendingLookup implements AwaitAction {
    public final int kind;
    public final Object handle;

    public PendingLookup(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public Object invoke() {
        if (kind == 1) {
            ((CancellationSignal) handle).cancel();
        } else {
            ((Future) handle).cancel(true);
        }
        return UnitValue.INSTANCE;
    }
}
