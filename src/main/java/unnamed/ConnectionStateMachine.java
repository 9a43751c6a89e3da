/*
 * Tracks one connection request at a time and publishes its state through read-only StateFlow
 * views. handleEvent starts or ends requests, and completeRequest applies outcome reports for the
 * current request id. isActive and whenIdle read the same id fields. Every public entry except
 * startNewRequest takes lock, and startNewRequest relies on handleEvent holding it.
 */
package unnamed;

public final class ConnectionStateMachine {
    /**
     * Guards currentRequestId, queuedRequestId and nextRequestId, plus the flow updates made from
     * them.
     */
    public final Object lock = new Object();

    public final MutableStateFlow stateFlow = StateFlowFactory.create(IdleState.INSTANCE);
    public final ReadOnlyStateFlow state;

    public final MutableStateFlow activeFlow = StateFlowFactory.create(Boolean.FALSE);
    public final ReadOnlyStateFlow activeState;

    /**
     * Non-null while a request is in progress, and set back to null when it ends.
     */
    public Long currentRequestId;
    public Long queuedRequestId;
    /**
     * Ids count up from 1, so the first request is 1 and the next is 2.
     */
    public long nextRequestId = 1L;

    public ConnectionStateMachine() {
        this.state = new ReadOnlyStateFlow(this.stateFlow);
        this.activeState = new ReadOnlyStateFlow(this.activeFlow);
    }

    public final void startNewRequest(boolean isClientIntent) {
        // Does nothing while any request is current or queued, so at most one request is in
        // progress.
        if (this.currentRequestId != null || this.queuedRequestId != null) return;

        long requestId = this.nextRequestId;
        this.nextRequestId++;
        this.currentRequestId = requestId;

        // The active flag records whether the request came from client intent, set before the
        // state flow moves to Connecting.
        this.activeFlow.updateState(null, isClientIntent);
        this.stateFlow.updateState(null, new Connecting(requestId));
    }

    public final void handleEvent(ConnectionEvent event) {
        synchronized (this.lock) {
            if (event instanceof StartEvent) {
                // A StartEvent starts a request without client intent, and a ResumeEvent starts
                // one with it.
                this.startNewRequest(false);
            } else if (event.equals(ResumeEvent.INSTANCE)) {
                this.startNewRequest(true);
            } else if (event.equals(ConnectionAction.INSTANCE)) {
                // Clearing the id before publishing Idle lets the next StartEvent begin a new
                // request.
                this.currentRequestId = null;
                this.stateFlow.updateState(null, IdleState.INSTANCE);
            } else {
                // Any other event throws while still inside the lock.
                throw new IllegalStateTransitionException();
            }
        }
    }

    public final boolean isActive() {
        boolean active;
        synchronized (this.lock) {
            active = (this.currentRequestId != null) || (this.queuedRequestId != null);
        }
        return active;
    }

    public final void completeRequest(long targetRequestId, ConnectionStatus outcome) {
        synchronized (this.lock) {
            Long current = this.currentRequestId;
            // Reports for any id other than the current one are dropped. For example, after
            // Connecting(1) a report for id 2 has no effect.
            if (current != null && targetRequestId == current.longValue()) {
                Object next;
                // Ordinals 0 to 2 keep the request open and only update its state.
                switch (outcome.ordinal()) {
                    case 0:
                        next = new Connecting(targetRequestId);
                        break;
                    case 1:
                        next = new Connected(targetRequestId);
                        break;
                    case 2:
                        next = new Reconnecting(targetRequestId);
                        break;
                    case 3:
                        // Ordinals 3 to 5 end the request by clearing currentRequestId, then
                        // publish Failed or Idle.
                        this.currentRequestId = null;
                        next = new Failed(targetRequestId, GenericFailure.INSTANCE, false);
                        break;
                    case 4:
                        this.currentRequestId = null;
                        next = IdleState.INSTANCE;
                        break;
                    case 5:
                        this.currentRequestId = null;
                        next = new Failed(targetRequestId, AuthFailure.INSTANCE, false);
                        break;
                    default:
                        // An unknown ordinal throws before any state is published.
                        throw new IllegalStateTransitionException();
                }
                this.stateFlow.updateState(null, next);
                return;
            }
        }
    }

    public final boolean whenIdle(AwaitAction action) {
        boolean idle;
        synchronized (this.lock) {
            boolean busy = false;
            if (this.currentRequestId != null || this.queuedRequestId != null) {
                busy = true;
            }
            idle = !busy;
            if (idle) {
                // The action runs while the lock is held, so no request can start until it
                // returns. Java monitors are reentrant, so the action may call handleEvent on the
                // same thread.
                action.invoke();
            }
        }
        return idle;
    }
}
