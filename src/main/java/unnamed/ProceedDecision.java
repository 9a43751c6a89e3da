/*
 * Carries the SessionRecord that later calls must pass in to count as the current session.
 */
package unnamed;

/** The start is accepted as this session. */
public final class ProceedDecision extends ConnectDecision {
    public final SessionRecord session;

    public ProceedDecision(SessionRecord session) {
        this.session = session;
    }
}
