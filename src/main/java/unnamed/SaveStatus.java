/*
 * The form is always in exactly one of these three states.
 */
package unnamed;

/** Whether the credentials shown in the session form are saved on the device. */
public enum SaveStatus {
    None,
    Saved,
    NotSaved
}
