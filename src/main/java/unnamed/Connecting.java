/*
 * Value type for a connecting VPN status tagged with a session id. Two instances are equal exactly
 * when their ids match, and the hash is the long id's hash, consistent with that equality.
 */
package unnamed;

public final class Connecting implements VpnStatusValue {
    public final long sessionId;

    public Connecting(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Connecting)) {
            return false;
        }
        Connecting connecting = (Connecting)object;
        if (this.sessionId != connecting.sessionId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.sessionId);
    }

    @Override
    public final String toString() {
        return "Connecting(sessionId=" + this.sessionId + ")";
    }
}
