package unnamed;

/** Starts a connection request that the client did not resume. */
public final class StartEvent implements ConnectionEvent {
}
