/*
 * An Animation that shrinks a view from a given height to nothing. On each frame it shrinks the
 * view's layout height in step with the interpolated time. On the last frame it hides the view
 * with GONE instead of leaving it at zero height.
 */
package melnelin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {

    final View view;
    final int initialHeight;

    CollapseAnimation(View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // The final frame uses GONE, so the view takes no space once done; its layout height stays
        // at the last value set on an earlier frame.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // The height shrinks linearly with time, e.g. initialHeight 200 at interpolatedTime
            // 0.25 gives 200 - 50 = 150 pixels.
            UiUtils.setHeight(view, initialHeight - (int) (initialHeight * interpolatedTime));
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
