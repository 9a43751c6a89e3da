/*
 * Listener that runs a handler once when the watched view is detached from its window. Attach
 * events are ignored.
 */
package unnamed;

import android.view.View;

public final class ViewDetachCallback implements View.OnAttachStateChangeListener {

   public final View view;
   public final DetachHandler callback;

   public ViewDetachCallback(View view, DetachHandler callback) {
      this.view = view;
      this.callback = callback;
   }

   @Override
   public void onViewAttachedToWindow(View attachedView) {
   }

   @Override
   public void onViewDetachedFromWindow(View detachedView) {
      // Unregisters before calling the handler, so a later attach and detach of the same view does
      // not run it again.
      this.view.removeOnAttachStateChangeListener(this);
      this.callback.onDetached();
   }
}
