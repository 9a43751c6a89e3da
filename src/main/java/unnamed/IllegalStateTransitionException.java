/*
 * An unchecked exception for a refused state change, built bare or wrapping the failure that
 * caused it.
 */
package unnamed;

/** A state change that the state machine does not allow. */
public final class IllegalStateTransitionException extends IllegalStateException {
    public IllegalStateTransitionException() {
    }

    public IllegalStateTransitionException(Throwable cause) {
        super(cause);
    }
}
