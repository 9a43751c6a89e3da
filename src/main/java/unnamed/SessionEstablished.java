/*
 * Effect that names, by id, the session that connected, so the consumer can decide whether to save
 * its credentials.
 */
package unnamed;

/** The session connected: its credentials are saved when the user asked for it. */
public final class SessionEstablished implements EffectSpec {
    public final long sessionId;

    public SessionEstablished(long sessionId) {
        this.sessionId = sessionId;
    }
}
