/*
 * Static table mapping each ConnectionState to the allowed transitions from it, keyed by
 * ConnectionStatus and giving the next ConnectionState. isTerminal treats a state as terminal when
 * its inner map is empty.
 */
package unnamed;

import java.util.Map;

public abstract class ConnectionStateTable {
    /**
     * Error, Disconnected and AuthenticationFailed lead to Failed from every non-terminal state.
     * Preparing accepts only Connecting beyond those, and Connected cannot go back to Connecting,
     * while Connecting and Reconnecting accept all six statuses.
     */
    public static final Map transitionTable = MapFactory.mapOf(new TransitionPair(ConnectionState.Preparing, MapFactory.mapOf(
            new TransitionPair(ConnectionStatus.Connecting, ConnectionState.Connecting),
            new TransitionPair(ConnectionStatus.Error, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.Disconnected, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.AuthenticationFailed, ConnectionState.Failed)
        )),
        new TransitionPair(ConnectionState.Connecting, MapFactory.mapOf(
            new TransitionPair(ConnectionStatus.Connecting, ConnectionState.Connecting),
            new TransitionPair(ConnectionStatus.Connected, ConnectionState.Connected),
            new TransitionPair(ConnectionStatus.Reconnecting, ConnectionState.Reconnecting),
            new TransitionPair(ConnectionStatus.Error, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.Disconnected, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.AuthenticationFailed, ConnectionState.Failed)
        )),
        new TransitionPair(ConnectionState.Connected, MapFactory.mapOf(
            new TransitionPair(ConnectionStatus.Connected, ConnectionState.Connected),
            new TransitionPair(ConnectionStatus.Reconnecting, ConnectionState.Reconnecting),
            new TransitionPair(ConnectionStatus.Error, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.Disconnected, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.AuthenticationFailed, ConnectionState.Failed)
        )),
        new TransitionPair(ConnectionState.Reconnecting, MapFactory.mapOf(
            new TransitionPair(ConnectionStatus.Connecting, ConnectionState.Connecting),
            new TransitionPair(ConnectionStatus.Connected, ConnectionState.Connected),
            new TransitionPair(ConnectionStatus.Reconnecting, ConnectionState.Reconnecting),
            new TransitionPair(ConnectionStatus.Error, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.Disconnected, ConnectionState.Failed),
            new TransitionPair(ConnectionStatus.AuthenticationFailed, ConnectionState.Failed)
        )),
        new TransitionPair(ConnectionState.Failed, TransitionSet.INSTANCE),
        new TransitionPair(ConnectionState.BlockedError, TransitionSet.INSTANCE),
        new TransitionPair(ConnectionState.Stopping, TransitionSet.INSTANCE));

    public static boolean isTerminal(ConnectionState state) {
        // For example, Connected has five entries and so is not terminal. The result for a state
        // missing from the table depends on MapFactory.getValue.
        return ((Map)MapFactory.getValue(state, transitionTable)).isEmpty();
    }
}
