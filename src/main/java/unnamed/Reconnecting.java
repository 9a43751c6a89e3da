/*
 * A value that holds one session id; toString shows it, for example Reconnecting(sessionId=7) for
 * id 7.
 */
package unnamed;

/**
 * Status for one reconnecting session. Two instances are equal exactly when their session ids match,
 * so the hash uses the id alone.
 */
public final class Reconnecting implements VpnStatusValue {
    public final long sessionId;

    public Reconnecting(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Reconnecting)) {
            return false;
        }
        Reconnecting other = (Reconnecting)object;
        if (this.sessionId != other.sessionId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so ids that differ only there can
        // share a hash, and equals still tells them apart.
        return Long.hashCode(this.sessionId);
    }

    @Override
    public final String toString() {
        return "Reconnecting(sessionId=" + this.sessionId + ")";
    }
}
