package unnamed;

/** Ends the current connection request: the user asked to disconnect. */
public final class ConnectionAction implements ConnectionEvent {
    public static final ConnectionAction INSTANCE = new ConnectionAction();

    private ConnectionAction() {}
}
