/*
 * Splits a packed two-axis scroll delta between edge-effect overscroll and the scrollable content.
 * A stretched edge first absorbs any delta moving against it, and the rest is dispatched through
 * the logic holder. Drag leftovers then stretch the edges further, and showing edges are released
 * when the delta moves away from them. Deltas pack x in the high 32 bits and y in the low 32 bits
 * as float bits. The result is what overscroll consumed plus what the scroll consumed.
 */
package unnamed;

import android.widget.EdgeEffect;

public final class OverscrollFlingHelper {
   public final ScrollDispatcher state;

   public OverscrollFlingHelper(ScrollDispatcher state) {
      this.state = state;
   }

   /**
    * source is stored on the dispatcher first, so the dispatches below read it back through
    * scrollSource.
    */
   public final long fling(long delta, int source) {
      ScrollDispatcher state = this.state;
      state.scrollSource = source;
      OverscrollHandler overscroll = state.overscroll;
      // Without an overscroll handler, or when the content can scroll in neither direction, the
      // whole delta goes straight to state.dispatchScroll at the end.
      if (overscroll != null && (state.scrollable.canScrollForward() || state.scrollable.canScrollBackward())) {
         int currentSource = state.scrollSource;
         ScrollDispatcher logic = (ScrollDispatcher) state.logicHolder.logic;
         EdgeEffects edges = overscroll.edges;
         // With a zero container size, the edge effects are bypassed and the full delta is
         // scrolled.
         if (SizeUtil.isZero(overscroll.containerSize)) {
            long dispatched = logic.dispatchScroll(logic.scope, delta, logic.scrollSource);
            return new Vector2(dispatched).packed;
         }
         // On the first call of a scroll cycle, each stretched edge gets a zero pull. The flag
         // stops this from repeating on later calls.
         if (!overscroll.scrollCycleStarted) {
            if (EdgeEffects.isStretched(edges.left)) {
               overscroll.pullLeft(0L);
            }
            if (EdgeEffects.isStretched(edges.right)) {
               overscroll.pullRight(0L);
            }
            if (EdgeEffects.isStretched(edges.top)) {
               overscroll.pullTop(0L);
            }
            if (EdgeEffects.isStretched(edges.bottom)) {
               overscroll.pullBottom(0L);
            }
            overscroll.scrollCycleStarted = true;
         }
         int mode = OverscrollConfig.mode;
         float scale;
         // Source 2 pulls the edges with four times the delta, and the consumed part is divided
         // back by the same factor.
         if (currentSource == 2) {
            scale = 4.0F;
         } else {
            scale = 1.0F;
         }

         long scaledDelta = Vector2.times(delta, scale);
         int yBits = (int) (delta & 0xffffffffL);
         float consumedY;
         if (Float.intBitsToFloat(yBits) != 0.0F) {
            if (EdgeEffects.isStretched(edges.top) && Float.intBitsToFloat(yBits) < 0.0F) {
               float pulled = overscroll.pullTop(scaledDelta);
               if (!EdgeEffects.isStretched(edges.top)) {
                  edges.topEffect().finish();
               }
               // If the pull took all of the scaled y, the unscaled y counts as consumed;
               // otherwise the pulled amount is unscaled. For example, y = -10 with source 2
               // scales to -40, and a pull of -12 gives consumedY = -3.
               consumedY = pulled == Float.intBitsToFloat((int) (scaledDelta & 0xffffffffL)) ? Float.intBitsToFloat(yBits) : pulled / scale;
            } else if (EdgeEffects.isStretched(edges.bottom) && Float.intBitsToFloat(yBits) > 0.0F) {
               float pulled = overscroll.pullBottom(scaledDelta);
               if (!EdgeEffects.isStretched(edges.bottom)) {
                  edges.bottomEffect().finish();
               }
               consumedY = pulled == Float.intBitsToFloat((int) (scaledDelta & 0xffffffffL)) ? Float.intBitsToFloat(yBits) : pulled / scale;
            } else {
               consumedY = 0.0F;
            }
         } else {
            consumedY = 0.0F;
         }

         // x sits in the high half. The same rules apply, with the left edge taking negative
         // deltas and the right edge positive ones.
         int xBits = (int) (delta >> 32);
         float consumedX;
         if (Float.intBitsToFloat(xBits) != 0.0F) {
            float pulled;
            if (EdgeEffects.isStretched(edges.left) && Float.intBitsToFloat(xBits) < 0.0F) {
               pulled = overscroll.pullLeft(scaledDelta);
               if (!EdgeEffects.isStretched(edges.left)) {
                  edges.leftEffect().finish();
               }
               if (pulled == Float.intBitsToFloat((int) (scaledDelta >> 32))) {
                  consumedX = Float.intBitsToFloat(xBits);
               } else {
                  consumedX = pulled / scale;
               }
            } else if (!EdgeEffects.isStretched(edges.right) || !(Float.intBitsToFloat(xBits) > 0.0F)) {
               consumedX = 0.0F;
            } else {
               pulled = overscroll.pullRight(scaledDelta);
               if (!EdgeEffects.isStretched(edges.right)) {
                  edges.rightEffect().finish();
               }
               if (pulled == Float.intBitsToFloat((int) (scaledDelta >> 32))) {
                  consumedX = Float.intBitsToFloat(xBits);
               } else {
                  consumedX = pulled / scale;
               }
            }
         } else {
            consumedX = 0.0F;
         }

         long consumedByOverscroll = (long) Float.floatToRawIntBits(consumedX) << 32 | Float.floatToRawIntBits(consumedY) & 0xffffffffL;
         // Any nonzero overscroll consumption triggers a redraw.
         if (!Vector2.same(consumedByOverscroll, 0L)) {
            overscroll.invalidate();
         }

         long remaining = Vector2.minus(delta, consumedByOverscroll);
         long dispatched = logic.dispatchScroll(logic.scope, remaining, logic.scrollSource);
         long consumedByScroll = new Vector2(dispatched).packed;
         long leftover = Vector2.minus(remaining, consumedByScroll);
         // When part of the remaining delta was scrolled and any edge is still stretched, the
         // handler releases its edges.
         if ((Float.intBitsToFloat((int) (remaining >> 32)) != 0.0F || Float.intBitsToFloat((int) (remaining & 0xffffffffL)) != 0.0F)
               && (Float.intBitsToFloat((int) (consumedByScroll >> 32)) != 0.0F
               || Float.intBitsToFloat((int) (consumedByScroll & 0xffffffffL)) != 0.0F)
               && (EdgeEffects.isStretched(edges.left) || EdgeEffects.isStretched(edges.top) || EdgeEffects.isStretched(edges.right) || EdgeEffects.isStretched(edges.bottom))) {
            overscroll.release();
         }

         // Leftover drag input pulls the edge effects
         boolean needsInvalidate;
         // Only source 1 feeds the leftover into the edges, and only beyond ±0.5 per axis. A
         // leftover x of 3 pulls the left edge, -3 pulls the right, and 0.4 pulls nothing.
         if (currentSource == 1) {
            boolean pulledX;
            if (Float.intBitsToFloat((int) (leftover >> 32)) > 0.5F) {
               overscroll.pullLeft(leftover);
               pulledX = true;
            } else if (!(Float.intBitsToFloat((int) (leftover >> 32)) < -0.5F)) {
               pulledX = false;
            } else {
               overscroll.pullRight(leftover);
               pulledX = true;
            }

            boolean pulledY;
            if (Float.intBitsToFloat((int) (leftover & 0xffffffffL)) > 0.5F) {
               overscroll.pullTop(leftover);
               pulledY = true;
            } else if (!(Float.intBitsToFloat((int) (leftover & 0xffffffffL)) < -0.5F)) {
               pulledY = false;
            } else {
               overscroll.pullBottom(leftover);
               pulledY = true;
            }

            needsInvalidate = pulledX || pulledY;
         } else {
            needsInvalidate = false;
         }

         // Scrolling away from a showing edge releases it
         if (!Vector2.same(remaining, 0L)) {
            boolean released;
            // This uses the original delta, not the remaining one, so a negative x releases a
            // showing left edge. A TrackingEdgeEffect adds the amount to its running total and
            // releases only once the total's magnitude passes releaseThreshold; a plain EdgeEffect
            // releases at once.
            if (EdgeEffects.isShowing(edges.left) && Float.intBitsToFloat(xBits) < 0.0F) {
               EdgeEffect effect = edges.leftEffect();
               float amount = Float.intBitsToFloat(xBits);
               if (effect instanceof TrackingEdgeEffect) {
                  TrackingEdgeEffect tracking = (TrackingEdgeEffect) effect;
                  if (Math.abs(tracking.accumulated += amount) > tracking.releaseThreshold) {
                     tracking.onRelease();
                  }
               } else {
                  effect.onRelease();
               }
               // released is true when the edge is still showing after the release attempt, which
               // keeps the redraw request below active.
               released = EdgeEffects.isShowing(edges.left);
            } else {
               released = false;
            }

            if (EdgeEffects.isShowing(edges.right) && Float.intBitsToFloat(xBits) > 0.0F) {
               EdgeEffect effect = edges.rightEffect();
               float amount = Float.intBitsToFloat(xBits);
               if (effect instanceof TrackingEdgeEffect) {
                  TrackingEdgeEffect tracking = (TrackingEdgeEffect) effect;
                  if (Math.abs(tracking.accumulated += amount) > tracking.releaseThreshold) {
                     tracking.onRelease();
                  }
               } else {
                  effect.onRelease();
               }
               released = released || EdgeEffects.isShowing(edges.right);
            }

            if (EdgeEffects.isShowing(edges.top) && Float.intBitsToFloat(yBits) < 0.0F) {
               EdgeEffect effect = edges.topEffect();
               float amount = Float.intBitsToFloat(yBits);
               if (effect instanceof TrackingEdgeEffect) {
                  TrackingEdgeEffect tracking = (TrackingEdgeEffect) effect;
                  if (Math.abs(tracking.accumulated += amount) > tracking.releaseThreshold) {
                     tracking.onRelease();
                  }
               } else {
                  effect.onRelease();
               }
               released = released || EdgeEffects.isShowing(edges.top);
            }

            if (EdgeEffects.isShowing(edges.bottom) && Float.intBitsToFloat(yBits) > 0.0F) {
               EdgeEffect effect = edges.bottomEffect();
               float amount = Float.intBitsToFloat(yBits);
               if (effect instanceof TrackingEdgeEffect) {
                  TrackingEdgeEffect tracking = (TrackingEdgeEffect) effect;
                  if (Math.abs(tracking.accumulated += amount) > tracking.releaseThreshold) {
                     tracking.onRelease();
                  }
               } else {
                  effect.onRelease();
               }
               released = released || EdgeEffects.isShowing(edges.bottom);
            }

            // A redraw follows if any edge was pulled by the leftover or still shows after a
            // release.
            needsInvalidate = released || needsInvalidate;
         }

         if (needsInvalidate) {
            overscroll.invalidate();
         }
         // The leftover pulled into the edges is not counted in the returned consumption.
         return Vector2.plus(consumedByOverscroll, consumedByScroll);
      }

      return state.dispatchScroll(state.scope, delta, source);
   }
}
