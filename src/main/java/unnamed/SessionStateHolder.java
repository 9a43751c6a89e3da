/*
 * Holds one SessionState in a MutableStateFlow, with stateFlow as its read-only view. Each of the
 * five mutators takes lock, clears job, then replaces the state. Only reset derives its value from
 * the current state; the others pass a newly built SessionState to updateState.
 */
package unnamed;

public final class SessionStateHolder {
   public final MutableStateFlow state;
   public final ReadOnlyStateFlow stateFlow;
   public final Object lock = new Object();
   public Job job;
   public PendingConnection pending;

   public SessionStateHolder() {
      super();
      // The same flow backs stateFlow, so every later change shows through the read-only view.
      MutableStateFlow initialState = StateFlowFactory.create(new SessionState(null, null, 511));
      this.state = initialState;
      this.stateFlow = new ReadOnlyStateFlow(initialState);
   }

   public final void reset() {
      synchronized (this.lock) {
         this.job = null;
         MutableStateFlow state = this.state;

         // Retry until the copy is stored without a concurrent change.
         while (true) {
            Object oldValue = state.getValue();
            // Each retry copies from a fresh read. A state changed between getValue and
            // compareAndSet is therefore never overwritten with a stale copy.
            SessionState newValue = SessionState.copy((SessionState)oldValue, null, null, false, null, false, 255);
            if (state.compareAndSet(oldValue, newValue)) {
               break;
            }
         }
      }
   }

   /** Puts a loaded profile in the form, its file and id, with no credentials yet. */
   public final void start(OvpnFound config, String profileId) {
      synchronized (this.lock) {
         this.job = null;
         this.state.updateState(null, new SessionState(null, null, "", "", false, SaveStatus.None, config, profileId, false));
      }
   }

   public final void clearResult() {
      synchronized (this.lock) {
         this.job = null;
         this.state.updateState(null, new SessionState(null, null, 447));
      }
   }

   public final void setError(SessionError error, String localized) {
      synchronized (this.lock) {
         this.job = null;
         this.state.updateState(null, new SessionState(error, localized, 508));
      }
   }

   public final void clearTransient() {
      synchronized (this.lock) {
         this.job = null;
         this.state.updateState(null, new SessionState(null, null, 383));
      }
   }
}
