/*
 * A singleton event: the private constructor leaves INSTANCE as the only value.
 */
package unnamed;

/** Starts a connection request on the client's intent. */
public final class ResumeEvent implements ConnectionEvent {
    public static final ResumeEvent INSTANCE = new ResumeEvent();

    private ResumeEvent() {}
}
