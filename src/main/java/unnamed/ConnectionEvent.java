package unnamed;

/** An event that ConnectionStateMachine.handleEvent accepts. */
public interface ConnectionEvent {
}
