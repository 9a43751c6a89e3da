/*
 * reason is typed as Object, so a caller must cast it to read the phase.
 */
package unnamed;

/** The start is refused; reason is the phase of the session already running, or null. */
public final class RejectedDecision extends ConnectDecision {
    public final Object reason;

    public RejectedDecision(Object reason) {
        this.reason = reason;
    }
}
