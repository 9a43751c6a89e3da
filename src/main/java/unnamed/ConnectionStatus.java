package unnamed;

/**
 * A session status as the native engine reports it. The order is the engine's status code, so
 * the constants must not be reordered.
 */
public enum ConnectionStatus {
    Connecting,
    Connected,
    Reconnecting,
    Error,
    Disconnected,
    AuthenticationFailed;

    public static final ErrorEntries entries = new ErrorEntries(values());
}
