/*
 * Checks ConnectionStateTable.transitionTable, which maps each ConnectionState to a map from
 * native ConnectionStatus to the next state. A null lookup means that status is not accepted in
 * that state. The test also checks that Stopping is terminal while Connected is not.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class ConnectionStateTableTest {
    static Object next(ConnectionState from, ConnectionStatus status) {
        return ((Map) ConnectionStateTable.transitionTable.get(from)).get(status);
    }

    @Test
    public void nativeStatusesMoveTheSessionPhase() {
        assertEquals(ConnectionState.Connecting, next(ConnectionState.Preparing, ConnectionStatus.Connecting));
        // Preparing has no direct step to Connected; the session must report Connecting first.
        assertNull(next(ConnectionState.Preparing, ConnectionStatus.Connected));
        assertEquals(ConnectionState.Connected, next(ConnectionState.Reconnecting, ConnectionStatus.Connected));
        assertNull(next(ConnectionState.Connected, ConnectionStatus.Connecting));
        assertEquals(ConnectionState.Failed, next(ConnectionState.Connected, ConnectionStatus.AuthenticationFailed));
        // Once Failed, a late Connected status moves nothing.
        assertNull(next(ConnectionState.Failed, ConnectionStatus.Connected));
        assertTrue(ConnectionStateTable.isTerminal(ConnectionState.Stopping));
        assertFalse(ConnectionStateTable.isTerminal(ConnectionState.Connected));
    }
}
