/*
 * Forwards each frame of a ValueAnimator to an AnimatingProgressBar by pushing the animator's
 * current value into the bar's level.
 */
package melnelin;

import android.animation.ValueAnimator;

import com.torrelio.ui.widgets.AnimatingProgressBar;

public class AnimatingProgressBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatingProgressBar progressBar;

    public AnimatingProgressBarUpdateListener(AnimatingProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; any other value type fails this cast with a
        // ClassCastException.
        AnimatingProgressBar.setBarLevel(progressBar, (Integer) animation.getAnimatedValue());
    }
}
