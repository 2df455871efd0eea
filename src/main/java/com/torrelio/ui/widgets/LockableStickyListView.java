package com.torrelio.ui.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Scrolling is locked and unlocked on the wrapped inner list.
 */
public class LockableStickyListView extends StickyListHeadersListView {
    public LockableStickyListView(Context context) {
        super(context);
    }

    public LockableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableStickyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // enables scrolling and dispatches a synthetic touch-down at the given point
    public void simulateTouch(float x, float y) {
        // Unlocks first, so a simulated touch always leaves the list scrollable.
        getWrappedList().setScrollingEnabled(true);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_DOWN, x, y, 0);
        // Marked as a touchscreen event so it is handled as a finger touch.
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        dispatchTouchEvent(event);
        // Recycled after dispatch; the event must not be used afterwards.
        event.recycle();
    }

    public void lockScrolling() {
        getWrappedList().setScrollingEnabled(false);
    }

    public void unlockScrolling() {
        getWrappedList().setScrollingEnabled(true);
    }
}
