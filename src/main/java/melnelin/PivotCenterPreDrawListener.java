/*
 * One-shot pre-draw hook that centers the view's pivot once its size is known, so later scaling or
 * rotation happens about its middle.
 */
package melnelin;

import android.view.ViewTreeObserver;

import com.torrelio.ui.widgets.ForwardImageView;

public class PivotCenterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ForwardImageView view;

    public PivotCenterPreDrawListener(ForwardImageView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so it runs only on the first pre-draw after being added.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        final int imgHeight = view.getHeight();
        final int imgWidth = view.getWidth();

        view.setPivotX(imgWidth / 2f);
        view.setPivotY(imgHeight / 2f);

        // Returning true lets the current draw proceed.
        return true;
    }
}
