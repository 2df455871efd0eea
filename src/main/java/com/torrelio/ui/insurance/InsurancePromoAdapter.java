/*
 * Supplies the promo pager with two fixed pages, a first and a second custom view, each with the
 * same indicator icon. Pages are created on demand, recorded by position in a SparseArray, and
 * removed from it when the pager destroys them.
 */
package com.torrelio.ui.insurance;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.viewpagerindicator.IconPagerAdapter;

import android.support.v4.view.PagerAdapter;
import melnelin.InsurancePromoFirstView;
import melnelin.InsurancePromoSecondView;

public class InsurancePromoAdapter extends PagerAdapter implements IconPagerAdapter {

    private SparseArray<View> views = new SparseArray<View>(2);

    @Override
    public int getIconResId(int position) {
        return R.drawable.pager_indicator;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view;
        // Any position other than 0 gets the second view; with getCount at 2, that means only
        // position 1.
        if (position == 0) {
            view = new InsurancePromoFirstView(container.getContext());
        } else {
            view = new InsurancePromoSecondView(container.getContext());
        }
        // The page is inserted at child index 0; the pager positions pages itself, so child order
        // does not decide placement.
        container.addView(view, 0);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        views.remove(position);
        container.removeView((View) object);
    }
}
