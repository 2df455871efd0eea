/*
 * Static helpers that run height and rotation animations on views with one shared duration read
 * from resources. expand and expandToTarget measure a view's natural height at the container's
 * width and grow it from zero with an ExpandAnimation, which also keeps a scroll target in view.
 * collapse shrinks a view from its measured height to GONE with a CollapseAnimation. rotate turns
 * a view about its center. Each helper does nothing when a required view is null.
 */
package melnelin;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class ViewAnimations {

    /**
     * Read once, when the class is first loaded, through MelneLinApplication; a later change to
     * the resource value does not affect it.
     */
    private static final int animationDuration = MelneLinApplication.getApplicationResources().getInteger(R.integer.animation_duration);


    private static void expandAnimated(final View view, final View scrollTarget, final ViewGroup container, int targetHeight) {
        // Height is set to zero before the view is shown, so the first visible frame starts from
        // nothing instead of flashing at full size.
        UiUtils.setHeight(view, 0);
        view.setVisibility(View.VISIBLE);
        final ExpandAnimation a = new ExpandAnimation(targetHeight, view, container, scrollTarget);
        a.setDuration(animationDuration);
        view.startAnimation(a);
    }

    public static void expand(final View view, final ViewGroup container) {
        expandToTarget(view, container, container);
    }

    /**
     * Does nothing unless all three views are non-null.
     */
    public static void expandToTarget(final View view, final View scrollTarget, final ViewGroup container) {
        if (view != null && scrollTarget != null && container != null) {
            // Width is fixed to the container's width and height is left unbounded, so the
            // measured height is the full height the content needs at that width.
            view.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int targetHeight = view.getMeasuredHeight();
            expandAnimated(view, scrollTarget, container, targetHeight);
        }
    }

    public static void collapse(final View view) {
        collapse(view, null);
    }

    /**
     * The listener is attached only when non-null.
     */
    public static void collapse(final View view, Animation.AnimationListener listener) {
        if (view != null) {
            // The start height is whatever the last measure pass left, which may be zero for a
            // view not yet laid out.
            int initialHeight = view.getMeasuredHeight();
            final Animation a = new CollapseAnimation(view, initialHeight);
            a.setDuration(animationDuration);
            if (listener != null) {
                a.setAnimationListener(listener);
            }
            view.startAnimation(a);
        }
    }

    public static void rotate(View v, float fromDegree, float toDegree, Animation.AnimationListener listener) {
        if (v != null) {
            // The pivot is the view's center in pixels, using integer division, e.g. a 45 by 30
            // view turns about (22, 15).
            final RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, toDegree,
                    v.getWidth() / 2, v.getHeight() / 2);
            rotateAnimation.setDuration(animationDuration);
            rotateAnimation.setAnimationListener(listener);
            v.startAnimation(rotateAnimation);
        }
    }

}
