/*
 * Contract for a measurable node that exposes its owner, parent and layout state, and that takes
 * dirty marks, resets, layout requests and listeners.
 */
package unnamed;

public interface LayoutNode extends MeasurableItem {

   OwnerHandle getOwner();

   void markDirty();

   void attachListener(NodeListener listener);

   LayoutStateInfo getLayoutState();

   LayoutNode getParent();

   void reset();

   void requestLayout();

   boolean isAttached();
}
