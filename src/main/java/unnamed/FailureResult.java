/*
 * Serializable wrapper for a failed outcome, identified by its non-null cause; two failures are
 * equal when their causes are equal, and a failure hashes like its cause.
 */
package unnamed;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable cause;

    public FailureResult(Throwable cause) {
        // A null cause fails here with a NullPointerException.
        cause.getClass();
        this.cause = cause;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof FailureResult) {
            return GeneralUtils.areEqual(this.cause, ((FailureResult) obj).cause);
        }
        return false;
    }

    public final int hashCode() {
        return this.cause.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.cause + ")";
    }
}
