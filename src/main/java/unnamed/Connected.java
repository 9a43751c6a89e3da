/*
 * Holds one session id with value equality: equals compares ids, and hashCode is Long.hashCode of
 * the id. Connected(7) therefore equals any other Connected(7), and both hash alike in maps and
 * sets. toString gives "Connected(sessionId=7)".
 */
package unnamed;

/**
 * Status for one connected session. Two instances are equal exactly when their session ids match,
 * so the hash uses the id alone.
 */
public final class Connected implements VpnStatusValue {
    public final long sessionId;

    public Connected(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Connected)) {
            return false;
        }
        Connected other = (Connected)object;
        if (this.sessionId != other.sessionId) {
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
        return "Connected(sessionId=" + this.sessionId + ")";
    }
}
