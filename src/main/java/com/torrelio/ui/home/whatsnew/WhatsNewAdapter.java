/*
 * Supplies a single-page ViewPager whose one page is a newly built InsuranceWhatsNewLayout, and
 * gives the page indicator the same icon for every page. Each page view also serves as its own
 * page key, so instantiateItem, destroyItem and isViewFromObject all work by object identity.
 */
package com.torrelio.ui.home.whatsnew;

import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinActivity;
import com.viewpagerindicator.IconPagerAdapter;

import melnelin.InsuranceWhatsNewLayout;
import android.support.v4.view.PagerAdapter;

public class WhatsNewAdapter extends PagerAdapter implements IconPagerAdapter {

    private MelneLinActivity activity;

    public WhatsNewAdapter(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        InsuranceWhatsNewLayout layout = new InsuranceWhatsNewLayout(activity);
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.pager_indicator;
    }
    
    @Override
    public int getCount() {
        // Fixed at one page, so instantiateItem only ever sees position 0 and the dialog hides its
        // indicator.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
