package unnamed;

/** What SessionController.publishTunDescriptor decides: TunReadyDecision or CancelledDecision. */
public abstract class TunDecision {
}
