package unnamed;

/** An error that the session form shows. */
public abstract class SessionError {
}
