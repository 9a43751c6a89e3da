/*
 * Effect that carries a session id with its ConnectionStatus, so consumers can tell which session
 * the status belongs to.
 */
package unnamed;

/** The app's state machine learns the session's status. */
public final class StateChange implements EffectSpec {
    public final long sessionId;
    public final ConnectionStatus status;

    public StateChange(long sessionId, ConnectionStatus status) {
        this.sessionId = sessionId;
        this.status = status;
    }
}
