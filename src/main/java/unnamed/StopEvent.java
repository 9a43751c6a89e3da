/*
 * Effect that describes one teardown. startId, sessionId and tun are each nullable, so a stop can
 * name any subset of them. stopService alone decides whether the service itself stops.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

/**
 * Ends a session: the native engine and DNS forwarding stop, its TUN closes, the notice goes, and
 * with stopService the service stops for startId (or for good when there is none).
 */
public final class StopEvent implements EffectSpec {
    /**
     * A null startId means there is no start id, and the class comment says the service then stops
     * for good.
     */
    public final Integer startId;
    public final Long sessionId;
    public final ParcelFileDescriptor tun;
    public final boolean stopService;

    public StopEvent(Integer startId, Long sessionId, ParcelFileDescriptor tun, boolean stopService) {
        this.startId = startId;
        this.sessionId = sessionId;
        this.tun = tun;
        this.stopService = stopService;
    }
}
