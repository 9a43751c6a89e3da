package unnamed;

/** A state of ConnectionStateMachine. */
public interface VpnStatusValue {
}
