/*
 * An Animation that grows a view from zero to a measured height and then keeps a target view
 * scrolled into sight inside its container. On each frame applyTransformation sets the view's
 * height. The first frame registers a LayoutListener, which calls scrollToTarget after each global
 * layout. On the final frame it posts a ScrollTask to the main thread and clears layoutListener,
 * and that cleared field tells LayoutListener to unregister itself on its next call.
 */
package melnelin;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    /**
     * Natural height in pixels that the view reaches at the end, as measured by the caller before
     * the animation starts.
     */
    final int targetHeight;

    final View animatedView;
    final ViewGroup container;

    final View scrollTarget;
    /**
     * Non-null while the expansion runs; LayoutListener reads it and removes itself once it
     * becomes null.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private final Rect visibleRect = new Rect();
    private final Rect targetRect = new Rect();

    private final Runnable scrollTask = new ScrollTask(this);

    ExpandAnimation(int targetHeight, View animatedView, ViewGroup container, View scrollTarget) {
        this.targetHeight = targetHeight;
        this.animatedView = animatedView;
        this.container = container;
        this.scrollTarget = scrollTarget;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // Mid-animation the height scales with time, e.g. targetHeight 300 at 0.5 gives 150; the
        // final frame switches to WRAP_CONTENT so later content changes can still resize the view.
        int height = (interpolatedTime == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT :
                (int) (targetHeight * interpolatedTime);
        UiUtils.setHeight(animatedView, height);

        final ViewTreeObserver viewTreeObserver = animatedView.getViewTreeObserver();

        // Registers only once per run; later frames find the field set and skip this.
        if (layoutListener == null) {
            layoutListener = new LayoutListener(this, viewTreeObserver);
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }

        // On the final frame a last scroll is posted to run after the coming layout, and clearing
        // the field lets the listener detach on its next callback.
        if (layoutListener != null && interpolatedTime == 1) {
            UiUtils.postOnMainThread(scrollTask);
            layoutListener = null;
        }

        animatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    /**
     * Scrolls only if the target is a direct child of the container and lies partly outside the
     * container's visible height.
     */
    final void scrollToTarget() {
        if (container.indexOfChild(scrollTarget) != -1) {
            targetRect.left = 0;
            targetRect.top = 0;
            targetRect.right = scrollTarget.getWidth();
            targetRect.bottom = scrollTarget.getHeight();

            // Turns the target's own bounds into container coordinates, so top and bottom can be
            // compared with the container's height.
            container.offsetDescendantRectToMyCoords(scrollTarget, targetRect);

            // Example: container height 400 with target spanning 350 to 450 gives bottom 450 >
            // 400, so a scroll is requested; a target spanning 100 to 200 is left alone.
            if (targetRect.top < 0 || targetRect.bottom > container.getHeight()) {
                visibleRect.left = 0;
                visibleRect.top = 0;
                visibleRect.right = scrollTarget.getWidth();
                visibleRect.bottom = scrollTarget.getHeight();

                // The rectangle is in the target's own coordinates, as requestRectangleOnScreen
                // expects; true asks for an immediate jump rather than a smooth scroll.
                scrollTarget.requestRectangleOnScreen(visibleRect, true);
            }
        }
    }
}
