/*
 * Window insets listener for a ScrollContainer. It measures the gaps between the container's edges
 * and its first child, and shrinks both the applied insets and the animation bounds by those gaps.
 * When the container ignores insets, or there is no gap, the input is returned unchanged.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class ScrollContainerInsetsListener extends WindowInsetsListener {

    public final ScrollContainer container;

    public ScrollContainerInsetsListener(ScrollContainer container) {
        super(1);
        this.container = container;
    }

    @Override
    public final WindowInsets2 onApplyWindowInsets(WindowInsets2 windowInsets2, List runningAnimations) {
        // This flag makes both callbacks return their input.
        if (container.ignoreInsets) {
            return windowInsets2;
        }

        // The container must have a child at index 0, or the getLeft call below fails.
        View child = container.getChildAt(0);
        int l = child.getLeft();
        // Each gap is clamped at 0. For example, a 100x200 container with a child spanning
        // (10,5)-(90,195) gives insets 10, 5, 10, 5.
        int left = Math.max(0, l);
        int t = child.getTop();
        int top = Math.max(0, t);
        int w = container.getWidth() - child.getRight();
        int right = Math.max(0, w);
        int h = container.getHeight() - child.getBottom();
        int bottom = Math.max(0, h);

        // With no gap the same object is returned, so no new insets are built.
        if(left == 0 && top == 0 && right == 0 && bottom == 0) {
            return windowInsets2;
        }
        return windowInsets2.impl.inset(left, top, right, bottom);
    }

    @Override
    public final AnimationInsets onProgress(InsetsAnimationCompat animation, AnimationInsets bounds) {
        if (container.ignoreInsets) {
            return bounds;
        }

        View child = container.getChildAt(0);
        int l = child.getLeft();
        int left = Math.max(0, l);
        int t = child.getTop();
        int top = Math.max(0, t);
        int w = container.getWidth() - child.getRight();
        int right = Math.max(0, w);
        int h = container.getHeight() - child.getBottom();
        int bottom = Math.max(0, h);

        if(left == 0 && top == 0 && right == 0 && bottom == 0) {
            return bounds;
        }
        // The same gaps are applied to both the lower and upper bound, so the whole animation
        // range shrinks evenly.
        Insets toPadding = Insets.of(left, top, right, bottom);
        return new AnimationInsets(28,
                WindowInsets2.insetInsets((Insets) bounds.lowerBound, toPadding.left, toPadding.top, toPadding.right, toPadding.bottom),
                WindowInsets2.insetInsets((Insets) bounds.upperBound, toPadding.left, toPadding.top, toPadding.right, toPadding.bottom));

    }
}
