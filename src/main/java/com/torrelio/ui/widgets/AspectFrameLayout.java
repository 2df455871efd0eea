/*
 * Reads integer x and y ratios from attributes, defaulting each to 1, and can change them through
 * setters. On each measure pass it replaces the height spec with an exact height derived from the
 * width spec's size, whatever the width mode is.
 */
package com.torrelio.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import melnelin.R;

/**
 * A frame layout whose height is its measured width scaled by yRatio / xRatio.
 */
public class AspectFrameLayout extends FrameLayout {
    /**
     * With both at 1, the height equals the width.
     */
    private int xRatio = 1;
    private int yRatio = 1;

    public AspectFrameLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr);
    }

    public int getXRatio() {
        return xRatio;
    }

    /**
     * The setters only store the value; it is used at the next measure pass, and no relayout is
     * requested here.
     */
    public void setXRatio(int xRatio) {
        this.xRatio = xRatio;
    }

    public int getYRatio() {
        return yRatio;
    }

    public void setYRatio(int yRatio) {
        this.yRatio = yRatio;
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes come from the XML set and the given default style attribute, with 0 as the
        // default style resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectFrameLayout, defStyle, 0);
        try {
            xRatio = a.getInt(R.styleable.AspectFrameLayout_xRatio, 1);
            yRatio = a.getInt(R.styleable.AspectFrameLayout_yRatio, 1);
        } finally {
            // Recycling in finally releases the array even if reading throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The division is done in double before truncating; width 300 with xRatio 7 and yRatio 2
        // gives 85, where int math would give 300/7*2 = 84.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) ((double)MeasureSpec.getSize(widthMeasureSpec) / xRatio * yRatio), MeasureSpec.EXACTLY));
    }
}
