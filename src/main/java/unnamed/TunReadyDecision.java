/*
 * TunDecision subtype that only stores the replaced handle. It never closes that handle itself.
 */
package unnamed;

import java.io.Closeable;

/** The TUN now belongs to the session; handle is the one it replaced, for the caller to close. */
public final class TunReadyDecision extends TunDecision {
    public final Closeable handle;

    public TunReadyDecision(Closeable handle) {
        this.handle = handle;
    }
}
