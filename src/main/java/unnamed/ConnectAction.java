/*
 * Disconnect is the only action a notice can carry.
 */
package unnamed;

/** The action a status notice offers. */
public enum ConnectAction {
    Disconnect
}
