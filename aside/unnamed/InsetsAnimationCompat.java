package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.renvoria.router.R;

/**
 * Uses the platform insets animation on API 30 and above, and the base implementation below that.
 */
public final class InsetsAnimationCompat {

    public InsetsImpl impl;

    public InsetsAnimationCompat(int typeMask, Interpolator interpolator, long durationMillis) {
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new InsetsImplApi30(AnimationHelper.newInsetsAnimation(typeMask, interpolator, durationMillis));
        } else {
            impl = new InsetsImplBase(typeMask, interpolator, durationMillis);
        }
    }

    /**
     * On API 30 and above, null removes the platform callback. Below 30, the wrapper is kept in a
     * view tag. It is installed as the apply-insets listener only when no listener is recorded
     * under tag_on_apply_window_listener, so a registered one is not replaced.
     */
    public static void setInsetsAnimationCallback(View view,
                                                  WindowInsetsListener callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            view.setWindowInsetsAnimationCallback(callback != null
                    ? new InsetsAnimationCallback(callback) : null);
        } else {
            InsetsListenerWrapper wrapper;
            PathInterpolator defaultInterpolator = InsetsImplBase.DEFAULT_INTERPOLATOR;
            // Check for any listener set via setOnApplyWindowInsetsListener.
            Object listener = view.getTag(R.id.tag_on_apply_window_listener);
            if (callback == null) {
                // Clear animation callback
                view.setTag(R.id.tag_window_insets_animation_callback, null);
                if (listener == null) {
                    // If there is no listener, it's safe to set our implementation null now
                    view.setOnApplyWindowInsetsListener(null);
                }
            } else {
                // Create listener wrapper
                wrapper = new InsetsListenerWrapper(view, callback);
                // Keep the wrapper in a view tag as well
                view.setTag(R.id.tag_window_insets_animation_callback, wrapper);
                if (listener == null) {
                    // … but only set it if there's no previous listener
                    view.setOnApplyWindowInsetsListener(wrapper);
                }
            }
        }
    }
}
