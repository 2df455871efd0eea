/*
 * Turns vertical drags on touchView into a height for contentView between 0 and maxHeight, and
 * turns taps into an open/closed toggle. A gesture runs down, move, up. Down records the start Y
 * and a VelocityTracker. The first move past the threshold marks a drag and steps the Status, and
 * every drag move cancels the event for the view and sets the height from the state's base plus
 * the finger offset. Up snaps fully open or closed by speed or by position. open, close and toggle
 * change the height without a gesture.
 */
package com.torrelio.ui.favoritepayments;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import melnelin.UiUtils;

public class SlideTouch implements View.OnTouchListener {
    private static final String TAG = SlideTouch.class.getSimpleName();
    private final View contentView;
    private final View touchView;
    /**
     * Fully open height in pixels; heights set by a drag are clamped to 0..maxHeight.
     */
    private float maxHeight;
    /**
     * Raw screen Y of the last down event; each move's offset is measured from it.
     */
    private float startY;
    /**
     * True once a move passes the threshold; on up it separates a drag from a tap.
     */
    private boolean dragging;
    /**
     * Created on down and released on up; while it is null, move and up events are ignored.
     */
    private VelocityTracker velocityTracker;
    /**
     * Starts Open, so the content is treated as fully expanded until changed.
     */
    private Status state = Status.Open;
    public SlideTouch(View contentView, View touchView, float maxHeight) {
        this.contentView = contentView;
        this.touchView = touchView;
        this.maxHeight = maxHeight;
        // Registers itself, so constructing one is enough to make it receive touches.
        touchView.setOnTouchListener(this);
    }
    /**
     * Only the cycle Open → Closing → Closed → Opening → Open is allowed, because each target
     * needs its predecessor; for example, setStatus(Closed) from Open throws
     * IllegalStateException.
     */
    public void setStatus(Status newStatus) {
        Status mustBeStatus;
        switch (newStatus) {
            case Open:
                mustBeStatus = Status.Opening;
                break;
            case Closed:
                mustBeStatus = Status.Closing;
                break;
            case Opening:
                mustBeStatus = Status.Closed;
                break;
            case Closing:
                mustBeStatus = Status.Open;
                break;
            default:
                mustBeStatus = newStatus;
        }
        if (state != mustBeStatus) {
            throw new IllegalStateException(
                    String.format("Can't do status transition from %s to %s", state, newStatus));
        }
        state = newStatus;
    }
    /**
     * Moves exactly one step along the cycle, so the setStatus calls here never throw.
     */
    private void advanceStatus() {
        switch (state) {
            case Open:
                setStatus(Status.Closing);
                break;
            case Closed:
                setStatus(Status.Opening);
                break;
            case Opening:
                setStatus(Status.Open);
                break;
            case Closing:
                setStatus(Status.Closed);
                break;
        }
    }
    /**
     * Forces the state to requiredStatus unless it is already one of the two, reports whether it
     * was fallbackStatus, then advances one step. For example, with Opening and Closing: Opening
     * returns true and becomes Open, while Open is forced to Closing and becomes Closed, returning
     * false.
     */
    private boolean settleStatus(Status fallbackStatus, Status requiredStatus) {
        if (state != fallbackStatus && state != requiredStatus) {
            state = requiredStatus;
        }
        boolean needsAnimating = state == fallbackStatus;
        advanceStatus();
        return needsAnimating;
    }
    // returns true if animation is required, false otherwise
    private boolean animateState(boolean open) {
        Status fallbackStatus = Status.Open;
        Status requiredStatus = Status.Closed;
        // With false, Open ends in Closing and every other state ends in Opening; with true,
        // Opening ends in Open and every other state ends in Closed.
        if (open) {
            fallbackStatus = Status.Opening;
            requiredStatus = Status.Closing;
        }
        return settleStatus(fallbackStatus, requiredStatus);
    }
    // debug logging hook, does nothing
    private void log(MotionEvent event, String message, Object... params) {
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        log(event, "before processing event %d", event.getActionMasked());
        // Only down, move and up are handled; cancel and multi-pointer actions return false
        // untouched.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                result = handleMove(view, event);
                break;
            case MotionEvent.ACTION_DOWN:
                result = handleDown(view, event);
                break;
            case MotionEvent.ACTION_UP:
                result = handleUp(view, event);
                break;
            default:
                log(event, "event not handled");
                break;
        }
        return result;
    }
    private boolean handleMove(View view, MotionEvent event) {
        if (velocityTracker == null) {
            return false;
        }
        velocityTracker.addMovement(event);
        // Velocities are in pixels per 500 ms, the unit the 20 threshold in handleUp compares
        // against.
        velocityTracker.computeCurrentVelocity(500);
        float xVelocity = Math.abs(velocityTracker.getXVelocity());
        float yVelocity = Math.abs(velocityTracker.getYVelocity());
        // Positive when the finger has moved up from startY: a start of 800 and a current 700 give
        // 100.
        float delta = -event.getRawY() + startY;
        // shift too small
        if (Math.abs(delta) <= 10 && xVelocity >= yVelocity) {
            // A shift of 10 px or less is ignored only while horizontal speed is at least vertical
            // speed; faster vertical motion starts a drag even under 10 px.
            return false;
        }
        // The first drag move steps the state: Open becomes Closing and anything else becomes
        // Opening; the return value is unused.
        if (!dragging) {
            animateState(false);
            // ignore state change
        }
        // consume the event, stopping the listview from scrolling
        dragging = true;
        MotionEvent cancellingEvent = MotionEvent.obtain(event);
        // ACTION_CANCEL with the pointer index placed at bit 8, where Android action values hold
        // the pointer index.
        cancellingEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << 8));
        view.onTouchEvent(cancellingEvent);
        cancellingEvent.recycle();
        log(event, "before changing size by %f", delta);
        resizeByOffset(delta, event);
        log(event, "after changing size by %f", delta);
        return true;
    }
    private void resizeByOffset(float delta, MotionEvent event) {
        float currentHeight;
        // Closing and Open start from the full height, and Opening and Closed start from zero, so
        // the finger offset is added to the height the drag began at.
        switch (state) {
            case Open:
            case Closing:
                currentHeight = maxHeight;
                break;
            case Closed:
            case Opening:
            default:
                currentHeight = 0;
                break;
        }
        float newHeight = currentHeight + delta;
        // For example, with maxHeight 300 while Closing, delta -120 gives 180, and delta 50 gives
        // 350, which is clamped to 300.
        if (newHeight > maxHeight) {
            newHeight = maxHeight;
        } else if (newHeight < 0) {
            newHeight = 0;
        }
        log(event, "before setting height to %f", newHeight);
        UiUtils.setHeight(contentView, (int) newHeight);
        log(event, "after setting height to %f", newHeight);
    }
    private boolean handleUp(View view, MotionEvent event) {
        // An up without a tracked down is not handled.
        if (velocityTracker == null) {
            return false;
        }
        // A gesture that never became a drag counts as a tap and toggles, which acts only in Open
        // or Closed.
        if (!dragging) {
            velocityTracker.recycle();
            velocityTracker = null;
            toggle();
            return false;
        }
        // Uses the velocity computed at the last move; the up event itself is not added to the
        // tracker.
        float yVelocity = Math.abs(velocityTracker.getYVelocity());
        // A fling faster than 20 opens after a drag that began closed (Opening) and closes after
        // one that began open (Closing). A slower release opens when more than half is shown: with
        // maxHeight 300, a release at 160 opens and one at 140 closes.
        boolean open = (yVelocity > 20
                && (state == Status.Closed || state == Status.Opening)) ||
                (yVelocity <= 20 && contentView.getHeight() > maxHeight / 2);
        velocityTracker.recycle();
        velocityTracker = null;
        startY = 0;
        dragging = false;
        // Whatever state this settles on is overwritten right after by the explicit Open or
        // Closed.
        animateState(true);
        if (open) {
            UiUtils.setHeight(contentView, (int) maxHeight);
            state = Status.Open;
        } else {
            UiUtils.setHeight(contentView, 0);
            state = Status.Closed;
        }
        log(event, "after cleaning up");
        return false;
    }
    /**
     * open and close set the height and state directly, bypassing the transition checks in
     * setStatus.
     */
    public void open() {
        UiUtils.setHeight(contentView, (int) maxHeight);
        state = Status.Open;
    }
    public void close() {
        UiUtils.setHeight(contentView, 0);
        state = Status.Closed;
    }
    /**
     * Does nothing while Opening or Closing.
     */
    public void toggle() {
        if (state == Status.Closed) {
            open();
        } else if (state == Status.Open) {
            close();
        }
    }

    private boolean handleDown(View view, MotionEvent event) {
        // Each new gesture resets dragging and starts a fresh tracker; returning true keeps the
        // gesture's later events coming to this listener.
        dragging = false;
        startY = event.getRawY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        if (contentView.getHeight() == 0) {
            UiUtils.setHeight(contentView, 0);
        }
        log(event, "after down event %d", event.getActionMasked());
        return true;
    }

    /**
     * Takes effect from the next height computation; the current height is left as it is.
     */
    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Open and Closed are resting states; Opening and Closing mark a drag that began closed or
     * open, respectively.
     */
    public enum Status {
        Open,
        Closed,
        Opening,
        Closing,
    }
}
