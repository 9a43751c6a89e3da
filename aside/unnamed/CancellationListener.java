/*
 * Calls the stored transform with this listener when it is cancelled, after building the
 * superclass with true.
 */
package unnamed;

public final class CancellationListener extends Candidate {

   public final Transform transform;

   public CancellationListener(Transform transform) {
      super(true);
      this.transform = transform;
   }

   @Override
   public final void onCancel() {
      this.transform.apply(this);
   }
}
