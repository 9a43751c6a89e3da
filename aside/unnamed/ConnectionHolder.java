/*
 * Pairs a fixed session state with a reassignable session config, and serves as a session
 * listener.
 */
package unnamed;

public final class ConnectionHolder implements SessionListener {
    public final SessionState connection;

    public SessionConfig state;

    public ConnectionHolder(SessionState connection) {
        super();
        this.connection = connection;
    }
}
