package unnamed;

/** What SessionController.requestConnect decides: ProceedDecision or RejectedDecision. */
public abstract class ConnectDecision {
}
