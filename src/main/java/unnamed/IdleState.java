/*
 * A singleton status value for the idle state; its toString gives the label "Idle".
 */
package unnamed;

/** No connection request is current. */
public final class IdleState implements VpnStatusValue {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {}

    @Override
    public String toString() {
        return "Idle";
    }
}
