/*
 * Horizontal scroll view that passes every touch event to a GestureDetector driven by
 * EdgeScrollGestureListener. That listener reports true for a scroll starting within edgeThreshold
 * pixels of the left edge and moving right, or of the right edge and moving left.
 */
package melnelin;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.torrelio.R;

/**
 * A horizontal scrolling container that ignores scroll gestures
 * starting near its side edges.
 *
 */
public class EdgeSwipeScrollView extends HorizontalScrollView {

    private GestureDetector gestureDetector;
    /**
     * Distance from each side in pixels, read from a dimension resource; it is package-visible so
     * the gesture listener can read it.
     */
    int edgeThreshold;

    public EdgeSwipeScrollView(Context context) {
        super(context);
        initGestures(context);
    }

    private void initGestures(Context context) {
        edgeThreshold = getResources().getDimensionPixelSize(R.dimen.sliding_activity_margin_threshold);
        gestureDetector = new GestureDetector(context, new EdgeScrollGestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the event from the scroll view and its
        // children.
        if (gestureDetector.onTouchEvent(ev))
            return false;
        return super.dispatchTouchEvent(ev);
    }
}
