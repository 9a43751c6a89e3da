/*
 * Interface whose beginDrag takes a view and position data and returns a holder, and whose
 * isActive reports a flag.
 */
package unnamed;

import android.view.View;

public interface DragStarter {

   ComponentHolder beginDrag(View view, boolean firstFlag, long packedPosition, float x, float y, boolean secondFlag, Density density, float scale);

   boolean isActive();
}
