package com.torrelio.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;

import java.util.List;

/**
 * Row of equal text tabs without a pager. An indicator line slides under the selected tab, and the
 * listener is told as a ViewPager would tell it: scroll offsets while the indicator moves, then the
 * selected position.
 */
public class SlidingTabStrip extends LinearLayout {
    private static final int SLIDE_DURATION_MS = 250;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int selectedColor;
    private final int normalColor;

    private ViewPager.OnPageChangeListener listener;
    private ValueAnimator slideAnimator;
    private int currentPosition;
    private float indicatorOffset;

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.main_green);
        normalColor = getResources().getColor(R.color.app_text_secondary);
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs by one text tab per title. The selection goes back to the first tab
     * without telling the listener.
     */
    public void setTabs(List<String> titles) {
        cancelSlide();
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextViewWithCustomFont(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new TabClickListener(i));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        currentPosition = 0;
        indicatorOffset = 0;
        updateTabColors();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Moves the indicator at once. As with ViewPager.setCurrentItem, the listener hears of it only
     * when the position really changes.
     */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        cancelSlide();
        boolean changed = position != currentPosition;
        currentPosition = position;
        indicatorOffset = position;
        updateTabColors();
        invalidate();
        if (changed && listener != null) {
            listener.onPageScrolled(position, 0, 0);
            listener.onPageSelected(position);
        }
    }

    private void slideTo(final int position) {
        if (position == currentPosition) {
            return;
        }
        cancelSlide();
        final int previous = currentPosition;
        currentPosition = position;
        updateTabColors();
        if (listener != null) {
            listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        }
        slideAnimator = ValueAnimator.ofFloat(indicatorOffset, position);
        slideAnimator.setDuration(SLIDE_DURATION_MS);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicatorOffset = (Float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    int left = (int) Math.floor(indicatorOffset);
                    float fraction = indicatorOffset - left;
                    listener.onPageScrolled(left, fraction, (int) (fraction * getTabWidth()));
                }
                if (animation.getAnimatedFraction() >= 1f) {
                    slideAnimator = null;
                    if (listener != null) {
                        if (previous != position) {
                            listener.onPageSelected(position);
                        }
                        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            }
        });
        slideAnimator.start();
    }

    private void cancelSlide() {
        if (slideAnimator != null) {
            ValueAnimator animator = slideAnimator;
            slideAnimator = null;
            animator.removeAllUpdateListeners();
            animator.cancel();
            if (listener != null) {
                listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == currentPosition ? selectedColor : normalColor);
            }
        }
    }

    private int getTabWidth() {
        return getChildCount() == 0 ? 0 : getWidth() / getChildCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        int tabWidth = getTabWidth();
        float left = indicatorOffset * tabWidth;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            slideTo(position);
        }
    }
}
