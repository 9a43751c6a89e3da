/*
 * Parse outcome carrying the error behind a rejection. Two results are equal only when they hold
 * the same reason instance, compared with ==, and hashCode is the reason's own hash.
 */
package unnamed;

public final class RejectedResult implements ParseOutcome {
    public final ParseError reason;

    public RejectedResult(final ParseError reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(final Object object) {
        return this == object || (object instanceof final RejectedResult rejected && this.reason == rejected.reason);
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "Rejected(reason=" + this.reason + ")";
    }
}
