/*
 * Supplies exactly two promo pages to a ViewPager, each page serving as its own key object, and
 * hands the next-click listener only to the first page.
 */
package com.torrelio.ui.bincashout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.viewpagerindicator.IconPagerAdapter;

import android.support.v4.view.PagerAdapter;
import melnelin.PromoFirstPageView;
import melnelin.PromoSecondPageView;
import melnelin.R;

/**
 * Adapter, providing BinCashOut promo pages
 */

public class BinCashOutPromoAdapter extends PagerAdapter implements IconPagerAdapter {
	private View.OnClickListener nextClickListener;

	public BinCashOutPromoAdapter(View.OnClickListener nextClickListener) {
		this.nextClickListener = nextClickListener;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		FrameLayout layout;
		// Any position other than 0 builds the second page.
		if (position == 0) {
			PromoFirstPageView firstPageView = new PromoFirstPageView(container.getContext());
			layout = firstPageView;
			firstPageView.setOnNextClickListener(nextClickListener);
		} else {
			layout = new PromoSecondPageView(container.getContext());
		}
		container.addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Clears the first page's listener so a destroyed page keeps no reference to it.
		if (position == 0) {
			((PromoFirstPageView) object).setOnNextClickListener(null);
		}
	}

	@Override
	public int getIconResId(int index) {
		// Every indicator icon uses the same drawable.
		return R.drawable.pager_indicator;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
