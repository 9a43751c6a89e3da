/*
 * Mutable holder of the tracked session; clearSession empties the id and the phase together.
 */
package unnamed;

/** The session id that the service tracks and its phase. */
public final class SessionTracker {
    public Long sessionId;
    public ConnectionState state;

    public void clearSession(long id) {
        // A different id is ignored, so clearSession(4) leaves session 5 tracked.
        if (sessionId != null && sessionId == id) {
            sessionId = null;
            state = null;
        }
    }
}
