/*
 * Shows progress as the level of its background drawable, set either at once or through one
 * ValueAnimator that writes each animated value into that level. The animator is created on the
 * first animated call and reused afterwards. animateProgress and setProgress are synchronized, and
 * each cancels any running animation before changing the level, so a pending animation cannot
 * overwrite a direct set. Detaching from the window also cancels it. applyClipMode passes a colour
 * mode and an inverse flag to the same drawable.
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

import melnelin.InputFieldBinder;
import melnelin.ReportProgressDrawable;

/**
 * Progress is the level of a ReportProgressDrawable set as the background. Every constructor
 * installs it because getClipDrawable casts getBackground().
 */
public class AnimatingReportProgressBar extends RelativeLayout {
    /**
     * A single interpolator instance is shared by every bar.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Null until the first call with a positive duration.
     */
    private ValueAnimator animator;

    public AnimatingReportProgressBar(Context context) {
        super(context);
        applyClipBackground(context);
    }

    public AnimatingReportProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyClipBackground(context);
    }

    public AnimatingReportProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyClipBackground(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimatingReportProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyClipBackground(context);
    }

    private void applyClipBackground(Context context) {
        InputFieldBinder.setBackgroundCompat(this, ReportProgressDrawable.create(context));
    }

    /**
     * A duration of 0 or below sets the level at once. When the animator is reused, only its start
     * and end values, duration and delay change. The interpolator keeps the value from the first call.
     */
    public synchronized void animateProgress(int lastProgress, long duration, long delay) {
        if (duration > 0) {
            if (animator != null) {
                // Cancelling first stops the old run, so the new one starts from whatever level
                // was reached; for example, a bar at 3000 heading to 8000 and retargeted to 5000
                // runs from 3000 to 5000.
                animator.cancel();
                // Starting from the current level avoids a visible jump back to an earlier value.
                animator.setIntValues(getLevel(), lastProgress);
                animator.setDuration(duration);
                animator.setStartDelay(delay);
            } else {
                animator = ValueAnimator.ofInt(getLevel(), lastProgress);
                animator.setInterpolator(interpolator);
                animator.setDuration(duration);
                animator.setStartDelay(delay);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The cast is valid because the animator was built with ofInt and only
                        // ever given int values.
                        setLevel((int) animation.getAnimatedValue());
                    }
                });
            }
            animator.start();
        } else {
            setProgress(lastProgress);
        }
    }

    public synchronized void setProgress(int progress) {
        if (animator != null) {
            // Without the cancel, a running animation would keep writing its values over the level
            // set here.
            animator.cancel();
        }
        setLevel(progress);
    }

    public void applyClipMode(int mode, boolean inverse) {
        getClipDrawable().applyColor(mode, inverse);
    }

    private int getLevel() {
        return getClipDrawable().getLevel();
    }

    private void setLevel(int level) {
        getClipDrawable().setLevel(level);
    }

    private ReportProgressDrawable getClipDrawable() {
        return (ReportProgressDrawable) getBackground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops level updates for a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
    }
}
