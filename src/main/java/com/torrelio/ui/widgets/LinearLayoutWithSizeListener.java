/*
 * A LinearLayout that passes each new width and height to one optional SizeChangeListener after
 * the base class has handled the size change.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import melnelin.SizeChangeListener;

public class LinearLayoutWithSizeListener extends LinearLayout {
    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private SizeChangeListener sizeListener;

    public LinearLayoutWithSizeListener(Context context) {
        super(context);
    }

    public LinearLayoutWithSizeListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutWithSizeListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSizeListener(SizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h);
        }
    }
}
