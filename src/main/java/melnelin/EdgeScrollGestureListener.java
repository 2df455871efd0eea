package melnelin;

import android.view.GestureDetector;
import android.view.MotionEvent;

class EdgeScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final EdgeSwipeScrollView scrollView;

    EdgeScrollGestureListener(EdgeSwipeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // e1 can be null when the initial down event was not seen.
        if (e1 == null)
            return false;
        // consume swipes starting at the left edge moving right or at the right edge moving left
        if (distanceX < 0) {
            // A negative distanceX means the finger moves right. With a 30 px threshold, a swipe
            // starting at x = 20 is consumed.
            return e1.getX() < scrollView.edgeThreshold;
        } else if (distanceX > 0) {
            // Distance from the right edge: width 400 and x = 380 give 20.
            return scrollView.getMeasuredWidth() - e1.getX() < scrollView.edgeThreshold;
        }
        return false;
    }
}
