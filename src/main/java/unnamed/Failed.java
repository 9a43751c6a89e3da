/*
 * Records one failed session: its id, its reason and whether it was blocked. Value equality lets
 * an unchanged failure compare equal to the one before it.
 */
package unnamed;

import java.util.Objects;

/** A connection request that ended in a failure: GenericFailure or AuthFailure. */
public final class Failed implements VpnStatusValue {
    public final long sessionId;
    public final Object reason;
    public final boolean blocked;

    public Failed(long sessionId, Object reason, boolean blocked) {
        this.sessionId = sessionId;
        this.reason = reason;
        this.blocked = blocked;
    }

    @Override
    public boolean equals(Object object) {
        // Reason is compared by reference, which suits the singleton reasons; hashCode stays
        // consistent because equal objects share that same reason.
        return object instanceof Failed failed && sessionId == failed.sessionId && reason == failed.reason && blocked == failed.blocked;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId, reason, blocked);
    }

    @Override
    public String toString() {
        return "Failed(sessionId=" + sessionId + ", reason=" + reason + ", blocked=" + blocked + ")";
    }
}
