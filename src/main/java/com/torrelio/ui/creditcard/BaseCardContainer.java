/*
 * ViewPager for cards in which neighbouring cards show beside the current one through a negative
 * page margin. At construction it registers its own listener with the pager. That listener runs
 * the protected onPageSelected and onPageScrollStateChanged hooks for subclasses, then forwards
 * each event to the single listener stored by setOnPageChangeListener.
 */
package com.torrelio.ui.creditcard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.torrelio.R;
import com.torrelio.data.input.NewCard;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import melnelin.UiUtils;

public class BaseCardContainer extends ViewPager {

    public BaseCardContainer(Context context) {
        super(context);
        initialize(context);
    }

    public BaseCardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private OnPageChangeListener internalPageListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            // The subclass hook runs before the external listener hears of the selection.
            BaseCardContainer.this.onPageSelected(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            BaseCardContainer.this.onPageScrollStateChanged(state);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    protected void onPageSelected(int position) {

    }

    protected void onPageScrollStateChanged(int state) {

    }

    OnPageChangeListener pageChangeListener;

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // Only stores the listener and does not call super, so the internal listener registered in
        // initialize stays attached and keeps forwarding.
        pageChangeListener = listener;
    }

    public NewCard getNewCard() {
        // Requires the adapter to be a BaseCardPagerAdapter; the card returned is the one
        // belonging to the adapter's most recently created new-card view.
        return ((BaseCardPagerAdapter)getAdapter()).getNewCard();
    }

    protected void initialize(Context context) {
        // Negative page margin lets the neighbouring cards show beside the current one.
        int width = isInEditMode() ? 0 : UiUtils.getScreenWidth();
        // The margin is card width minus screen width plus the page distance: a 1080 px screen, an
        // 800 px card and a 40 px distance give -280 + 40 = -240 px. In the layout editor the
        // width is taken as 0.
        int nonVisibleWidth = -(width - context.getResources().getDimensionPixelSize(R.dimen.card_width));
        nonVisibleWidth += context.getResources().getDimensionPixelSize(R.dimen.card_pager_page_distance);
        setPageMargin(nonVisibleWidth);
        super.setOnPageChangeListener(internalPageListener);
    }
}
