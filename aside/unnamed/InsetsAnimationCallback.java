/*
 * Bridges platform window-insets animation callbacks to a host listener through compat wrappers.
 * Each platform animation maps to one InsetsAnimationCompat in animationMap. The entry is created
 * by whichever callback sees that animation first and is removed in onEnd. onProgress refreshes
 * the fractions of all running animations and passes the host a reused read-only list. It then
 * turns the insets the host returns back into platform form.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {

   public final InsetsAnimationListener host;
   /**
    * Read-only view over mutableAnimations; the first onProgress creates both together.
    */
   public List animationList;
   public ArrayList mutableAnimations;
   public final HashMap animationMap = new HashMap<>();

   public InsetsAnimationCallback(InsetsAnimationListener host) {
      // The host's dispatchMode is fixed here for the whole life of the callback.
      super(host.dispatchMode);
      this.host = host;
   }

   public InsetsAnimationCompat getOrCreateState(WindowInsetsAnimation animation) {
      HashMap map = this.animationMap;
      InsetsAnimationCompat existing = (InsetsAnimationCompat)map.get(animation);
      InsetsAnimationCompat state = existing;
      if (existing == null) {
         state = new InsetsAnimationCompat(0, null, 0L);
         // The platform-backed impl is attached only on API 30 and above.
         if (Build.VERSION.SDK_INT >= 30) {
            state.impl = new InsetsImplApi30(animation);
         }

         map.put(animation, state);
      }

      return state;
   }

   public void onEnd(WindowInsetsAnimation animation) {
      this.host.onEnd(this.getOrCreateState(animation));
      // The entry is removed after the host is notified, so the host still gets the same state
      // object; without the removal the map would keep ended animations.
      this.animationMap.remove(animation);
   }

   public void onPrepare(WindowInsetsAnimation animation) {
      this.getOrCreateState(animation);
      this.host.onPrepare();
   }

   @Override
   public WindowInsets onProgress(WindowInsets insets, List running) {
      // The first call allocates a list sized to the running count, and later calls clear and
      // refill it, so the host always receives the same list object.
      if (this.mutableAnimations == null) {
         this.animationList =
            Collections.unmodifiableList(
               this.mutableAnimations = new ArrayList<InsetsAnimationCompat>(running.size())
            );
      } else {
         this.mutableAnimations.clear();
      }

      // The loop runs backwards, so the list holds the running animations in the reverse of the
      // platform order.
      for (int i = running.size() - 1; i >= 0; --i) {
         WindowInsetsAnimation animation = (WindowInsetsAnimation)running.get(i);
         InsetsAnimationCompat state = this.getOrCreateState(animation);
         float fraction = animation.getFraction();
         // The fraction is copied onto the compat state before the host reads it.
         state.impl.setFraction(fraction);
         this.mutableAnimations.add(state);
      }

      WindowInsets2 compatInsets = WindowInsets2.wrap(insets, null);
      running = this.animationList;
      return this.host.onProgress(compatInsets, running).toWindowInsets();
   }

   @Override
   public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
      InsetsAnimationCompat state = this.getOrCreateState(animation);
      AnimationInsets animationBounds = new AnimationInsets(bounds);
      animationBounds = this.host.onStart(state, animationBounds);
      // Bounds support is checked before the host's lower and upper insets are converted back into
      // platform bounds.
      AnimationHelper.checkBoundsSupport();
      return AnimationHelper.createBounds(((Insets)animationBounds.lowerBound).toPlatformInsets(), ((Insets)animationBounds.upperBound).toPlatformInsets());
   }
}
