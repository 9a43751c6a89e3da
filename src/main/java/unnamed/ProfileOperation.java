/*
 * Delete is the only operation that can be reported as failed.
 */
package unnamed;

/** A profile operation that failed, for the profile list to report. */
public enum ProfileOperation {
    Delete
}
