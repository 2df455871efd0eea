package com.torrelio.ui.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import melnelin.ScrollChangeListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Scrolling is locked and unlocked on the wrapped inner list. The library's wrapped list has no
 * lock, touch point or over-scroll hook, so this view keeps them: a locked list lets its children
 * take the drag instead of scrolling, and a downward drag at the top of the list is reported to
 * the over-scroll listener.
 */
public class LockableStickyListView extends StickyListHeadersListView {
    private boolean scrollingEnabled = true;
    private float lastTouchX;
    private float lastTouchY;
    private ScrollChangeListener overScrolledListener;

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
        setScrollingEnabled(true);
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
        setScrollingEnabled(false);
    }

    public void unlockScrolling() {
        setScrollingEnabled(true);
    }

    /**
     * While locked, move events that reach the wrapped list itself (a touch no child took) are
     * consumed, so the list does not scroll.
     */
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
        getWrappedList().setOnTouchListener(enabled ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    public void setOnOverScrolledListener(ScrollChangeListener listener) {
        overScrolledListener = listener;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float previousY = lastTouchY;
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        boolean handled = super.dispatchTouchEvent(ev);
        ListView list = getWrappedList();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && !scrollingEnabled) {
            // The list clears this flag on every down, so it is set again for each gesture: the
            // list does not take the drag over from its children while locked.
            list.requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE && overScrolledListener != null
                && lastTouchY > previousY && !ViewCompat.canScrollVertically(list, -1)) {
            overScrolledListener.onScroll(list.getScrollX(), list.getScrollY(), false, true);
        }
        return handled;
    }
}
