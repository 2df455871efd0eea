/*
 * Lays out exactly twelve children in a grid of three columns and four rows, each cell an equal
 * share of this view's size. onMeasure gives every child an exact, cell-sized spec. onLayout
 * places child i*3+j at row i, column j, so children fill the grid row by row.
 */
package melnelin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ThreeByFourGridLayout extends ViewGroup {
    public ThreeByFourGridLayout(Context context) {
        super(context);
    }

    public ThreeByFourGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeByFourGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ThreeByFourGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division drops the remainder: a width of 1000 gives cells 333 wide and leaves 1
        // pixel unused at the right.
        int width = (r - l) / 3;
        int height = (b - t) / 4;
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 3; ++j) {
                // At least twelve children must be present; any child past the twelfth is never
                // measured or placed.
                View child = getChildAt(i * 3 + j);
                // Child coordinates are relative to this view, so they start at 0 rather than at l
                // and t.
                child.layout(width * j, height * i, width * (j + 1), height * (i + 1));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For EXACTLY and AT_MOST specs, super records the spec sizes as this view's measured
        // size, so the grid takes all the space it is offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height / 4, MeasureSpec.EXACTLY);
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 3; ++j) {
                View child = getChildAt(i * 3 + j);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }
}
