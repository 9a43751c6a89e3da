package unnamed;

/**
 * Status for one connected session. Two instances are equal exactly when their session ids match,
 * so the hash uses the id alone.
 */
public final class Connected implements VpnStatusValue {
    public final long sessionId;

    public Connected(long l) {
        this.sessionId = l;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Connected)) {
            return false;
        }
        Connected connecting = (Connected)object;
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
        return "Connected(sessionId=" + this.sessionId + ")";
    }
}
