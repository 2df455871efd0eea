/*
 * Backs the variant ViewPager with the variants of whichever list was last given to setObjects,
 * turning each variant into a bound page and a tab title.
 */
package com.torrelio.ui.insurance;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.data.dto.InsuranceVariant;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import melnelin.InsuranceTypeView;

/**
 * Pager adapter over the variants of one type, sorted by InsuranceVariant.ORDERING. It uses the
 * same view class as the type pages and binds it with bindVariant.
 */
public class InsuranceVariantAdapter extends PagerAdapter {

    /**
     * Null until setObjects is called, and getCount reports 0 while it is null.
     */
    private List<InsuranceVariant> insuranceVariants;
    /**
     * Maps each live position to its bound view; entries are added on instantiate and removed on
     * destroy.
     */
    private SparseArray<View> viewsByPosition = new SparseArray<>(2);
    /**
     * Views released by destroyItem, reused first-in first-out before any new view is created.
     */
    private Queue<View> recycledViews = new LinkedList<>();

    /**
     * Sorts the given list in place, which is why the activity passes a copy of the type's
     * variants, then notifies the pager.
     */
    public void setObjects(List<InsuranceVariant> variants) {
        this.insuranceVariants = variants;
        if (this.insuranceVariants != null)
            Collections.sort(this.insuranceVariants, InsuranceVariant.ORDERING);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = recycledViews.poll();
        if (view == null)
            view = new InsuranceTypeView(container.getContext());
        container.addView(view, 0);
        viewsByPosition.put(position, view);
        ((InsuranceTypeView) view).bindVariant(getItem(position));
        return view;
    }

    /**
     * Requires a non-null list and a position from 0 to getCount() - 1.
     */
    public InsuranceVariant getItem(int position) {
        return insuranceVariants.get(position);
    }

    /**
     * Linear search comparing ids; returns -1 for a null list or when no variant matches, and the
     * activity then falls back to position 0.
     */
    public int getPosition(InsuranceVariant insuranceVariant){
        if(insuranceVariants == null) return -1;
        for(int i = 0; i < insuranceVariants.size(); ++i){
            if (insuranceVariants.get(i).getId() == insuranceVariant.getId()) return i;
        }
        return -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewsByPosition.remove(position);
        View view = (View) object;
        recycledViews.offer(view);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return insuranceVariants == null ? 0 : insuranceVariants.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * POSITION_NONE forces every page to be destroyed and re-created after setObjects, so
     * switching types never leaves pages bound to old variants.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitle();
    }
}
