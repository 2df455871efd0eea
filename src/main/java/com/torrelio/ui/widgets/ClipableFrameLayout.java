/*
 * Frame layout that draws its children only inside a stored rectangle and passes touches on only
 * inside it, plus any ACTION_UP. The rectangle starts at -1 on every edge and is taken from the
 * first layout pass. After that, updateFrame replaces it.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ClipableFrameLayout extends FrameLayout {
    private int left = -1;
    private int top = -1;
    private int right = -1;
    private int bottom = -1;

    public ClipableFrameLayout(Context context) {
        super(context);
    }

    public ClipableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns whether any edge differed from the stored one; it does not redraw or relayout by
     * itself.
     */
    public boolean updateFrame(int left, int top, int right, int bottom) {
        boolean isChanged = this.left != left || this.top != top || this.right != right || this.bottom != bottom;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        return isChanged;
    }

    /**
     * The comparisons are strict, so a point lying exactly on an edge counts as outside.
     */
    private boolean isInBounds(MotionEvent ev) {
        return left < ev.getX() && right > ev.getX() && top < ev.getY() && bottom > ev.getY();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Copies the bounds only while left is still negative, so later layout passes keep
        // whatever frame is stored.
        if (this.left < 0) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches outside the frame are reported as unhandled. ACTION_UP always passes through, so
        // a child that received a press can still see its release.
        return !isInBounds(ev) && ev.getAction() != MotionEvent.ACTION_UP ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipRect(left, top, right, bottom);

        super.dispatchDraw(canvas);
    }
}
