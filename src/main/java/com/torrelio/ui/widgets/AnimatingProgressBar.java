/*
 * Animates a progress bar by driving the level of a ReportProgressDrawable that every constructor
 * installs as this layout's background. All later level reads and writes go through getBackground
 * cast back to that type, so the background must stay that drawable. animateProgress keeps one
 * ValueAnimator and reuses it across calls, each time restarting it from the drawable's current
 * level. The animator's update listener is given this view. setProgress and detaching from the
 * window both cancel a running animation.
 */
package com.torrelio.ui.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import melnelin.AnimatingProgressBarUpdateListener;
import melnelin.InputFieldBinder;
import melnelin.ReportProgressDrawable;

public class AnimatingProgressBar extends RelativeLayout {
    /**
     * Shared by every instance: it eases in at the start and out at the end.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private ValueAnimator animator;

    public AnimatingProgressBar(Context context) {
        super(context);
        initBackground(context);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground(context);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBackground(context);
    }

    private void initBackground(Context context) {
        InputFieldBinder.setBackgroundWithPadding(this, ReportProgressDrawable.create(context));
    }

    /**
     * A duration of zero or less skips animation and jumps straight to the target through
     * setProgress. Otherwise the animation runs from the level the drawable holds at call time.
     * For example, a second call for 20 made while the bar shows 40 animates from 40 down to 20.
     */
    public synchronized void animateProgress(int percents, long duration, long delay) {
        if (duration > 0) {
            if (animator != null) {
                // Reuses the existing animator: it is cancelled and given new values, while its
                // interpolator and listener from first creation stay attached.
                animator.cancel();
                animator.setIntValues(getLevel(), percents);
                animator.setDuration(duration);
                animator.setStartDelay(delay);
            } else {
                animator = ValueAnimator.ofInt(getLevel(), percents);
                animator.setInterpolator(interpolator);
                animator.setDuration(duration);
                animator.setStartDelay(delay);
                animator.addUpdateListener(new AnimatingProgressBarUpdateListener(this));
            }
            animator.start();
        } else {
            setProgress(percents);
        }
    }

    /**
     * The running animator is cancelled first, so it does not keep animating after the direct
     * jump.
     */
    public synchronized void setProgress(int percents) {
        if (animator != null) {
            animator.cancel();
        }
        setLevel(percents);
    }

    public void setClipState(int level, boolean enabled) {
        getClipDrawable().applyColor(level, enabled);
    }

    private int getLevel() {
        return getClipDrawable().getLevel();
    }

    private void setLevel(int level) {
        getClipDrawable().setLevel(level);
    }

    /**
     * Sets the level directly without cancelling the animator, unlike setProgress.
     */
    public static void setBarLevel(AnimatingProgressBar bar, int percentage) {
        bar.setLevel(percentage);
    }

    /**
     * The cast throws ClassCastException if the background has been replaced by anything other
     * than the drawable set in initBackground.
     */
    private ReportProgressDrawable getClipDrawable() {
        return (ReportProgressDrawable) getBackground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the animator so it does not keep running for a view that has left the window.
        if (animator != null) {
            animator.cancel();
        }
    }
}
