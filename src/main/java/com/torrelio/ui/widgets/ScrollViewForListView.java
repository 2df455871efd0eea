package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that can hold a list. While a list is inside, it leaves the touches to the list so
 * the list scrolls itself.
 */
public class ScrollViewForListView extends ScrollView {
    private boolean hasListViewInside;

    public ScrollViewForListView(Context context) {
        super(context);
    }

    public ScrollViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHasListViewInside(boolean hasListViewInside) {
        this.hasListViewInside = hasListViewInside;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !hasListViewInside && super.onInterceptTouchEvent(ev);
    }
}
