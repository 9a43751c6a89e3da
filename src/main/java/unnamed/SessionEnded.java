/*
 * Effect that carries the id of the session whose credentials the server rejected, for the code
 * that consumes EffectSpec values.
 */
package unnamed;

/** The server rejected the session's credentials: the saved ones are forgotten. */
public final class SessionEnded implements EffectSpec {
    public final long sessionId;

    public SessionEnded(long sessionId) {
        this.sessionId = sessionId;
    }
}
