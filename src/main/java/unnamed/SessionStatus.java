/*
 * Enum with a single constant, which is the only reason this code gives for a refused edit.
 */
package unnamed;

/** Why an edit of the host mappings was refused: a connection is active. */
public enum SessionStatus {
    ActiveSession
}
