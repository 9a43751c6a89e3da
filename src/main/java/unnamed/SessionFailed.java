/*
 * Effect that pairs a failed session's id with its FailureReason, so each consumer of the effect
 * gets both values together.
 */
package unnamed;

/** The session failed: the app's state machine and the notice show the reason. */
public final class SessionFailed implements EffectSpec {
    public final long sessionId;
    public final FailureReason reason;

    public SessionFailed(long sessionId, FailureReason reason) {
        this.sessionId = sessionId;
        this.reason = reason;
    }
}
