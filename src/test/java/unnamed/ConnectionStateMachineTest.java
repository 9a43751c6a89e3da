/*
 * Drives ConnectionStateMachine through one sequence of events and request outcomes. It checks
 * that session ids count up from 1 and that outcomes naming another id are ignored. It also checks
 * that whenIdle runs its action only outside Connecting and Connected. A second test expects an
 * event type the machine does not know to be refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConnectionStateMachineTest {
    @Test
    public void outcomesApplyToTheCurrentRequestOnlyAndEndingOnesFreeTheMachine() {
        ConnectionStateMachine machine = new ConnectionStateMachine();
        machine.handleEvent(ResumeEvent.INSTANCE);
        assertEquals(new Connecting(1), machine.state.getValue());
        assertEquals(Boolean.TRUE, machine.activeState.getValue());
        // Request 1 is pending, so an outcome for id 2 leaves the state unchanged.
        machine.completeRequest(2, ConnectionStatus.Connected);
        assertEquals(new Connecting(1), machine.state.getValue());
        machine.completeRequest(1, ConnectionStatus.Connected);
        assertEquals(new Connected(1), machine.state.getValue());
        // While Connected, whenIdle returns false and never runs the action, which would throw.
        assertFalse(machine.whenIdle(() -> { throw new AssertionError(); }));
        // An authentication failure after connecting gives Failed with AuthFailure and false.
        // Failed counts as idle, so the next whenIdle runs at once.
        machine.completeRequest(1, ConnectionStatus.AuthenticationFailed);
        assertEquals(new Failed(1, AuthFailure.INSTANCE, false), machine.state.getValue());
        boolean[] ran = new boolean[1];
        assertTrue(machine.whenIdle(() -> ran[0] = true));
        assertTrue(ran[0]);
        // The next start takes id 2; ids keep counting per machine instance.
        machine.handleEvent(new StartEvent());
        assertEquals(new Connecting(2), machine.state.getValue());
        machine.completeRequest(2, ConnectionStatus.Error);
        assertEquals(new Failed(2, GenericFailure.INSTANCE, false), machine.state.getValue());
        machine.handleEvent(new StartEvent());
        // A ConnectionAction while Connecting brings the machine straight back to Idle and makes
        // it inactive.
        machine.handleEvent(ConnectionAction.INSTANCE);
        assertEquals(IdleState.INSTANCE, machine.state.getValue());
        assertFalse(machine.isActive());
    }

    @Test(expected = IllegalStateTransitionException.class)
    public void anUnknownEventIsRefused() {
        new ConnectionStateMachine().handleEvent(new ConnectionEvent() {});
    }
}
