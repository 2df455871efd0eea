/*
 * Lays out a frame that always comes out square: the larger of the width and height it is offered
 * becomes both sides.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpec = MeasureSpec.getSize(widthMeasureSpec);
        int hSpec = MeasureSpec.getSize(heightMeasureSpec);
        int finalSpec;

        // When both offered sizes are zero there is no bound to copy, so children are measured
        // first and the result is squared, e.g. a measured 120x80 becomes 120x120.
        if (wSpec == 0 && hSpec == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            finalSpec = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(finalSpec, finalSpec);
            return;
        }

        // Otherwise the larger size wins even if the other is zero, e.g. 300 wide by 500 high
        // gives an exact 500 spec for both sides, so the square can be wider than the width
        // offered.
        if (wSpec == 0 || hSpec == 0) {
            finalSpec = Math.max(wSpec, hSpec);
        } else {
            finalSpec = Math.max(wSpec, hSpec);
        }
        finalSpec = MeasureSpec.makeMeasureSpec(finalSpec, MeasureSpec.EXACTLY);

        super.onMeasure(finalSpec, finalSpec);
    }
}
