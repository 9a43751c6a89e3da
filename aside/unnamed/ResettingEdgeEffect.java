/*
 * EdgeEffect that sets its own pullDistance to zero before every pull, absorb or release is passed
 * on to the platform, and keeps a pull scale equal to the context's display density.
 */
package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

public final class ResettingEdgeEffect extends EdgeEffect {

    public final float pullScale;

    public float pullDistance;

    public ResettingEdgeEffect(final Context context) {
        super(context);
        // The scale is 1.0 times density, so a density of 2.75 gives 2.75.
        this.pullScale = 1.0f * GeneralUtils.densityOf(context).density;
    }

    @Override
    public final void onAbsorb(int velocity) {
        this.pullDistance = 0.0f;
        super.onAbsorb(velocity);
    }

    @Override
    public final void onPull(float deltaDistance, float displacement) {
        this.pullDistance = 0.0f;
        super.onPull(deltaDistance, displacement);
    }

    @Override
    public final void onRelease() {
        this.pullDistance = 0.0f;
        super.onRelease();
    }

    @Override
    public final void onPull(float deltaDistance) {
        this.pullDistance = 0.0f;
        super.onPull(deltaDistance);
    }

}
