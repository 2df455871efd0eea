/*
 * Supplies type pages and tab titles to a ViewPager from the list given to setObjects, and
 * getPosition lets callers find a type's page by id.
 */
package com.torrelio.ui.insurance;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.data.dto.InsuranceType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import melnelin.InsuranceTypeView;

/**
 * Pager adapter over insurance types, sorted by InsuranceType.ORDERING. Page views are reused
 * through a queue.
 */
public class InsuranceTypeAdapter extends PagerAdapter {

    /**
     * Null until setObjects is called, and getCount reports 0 while it is null.
     */
    private List<InsuranceType> insuranceTypes;
    /**
     * Maps each live position to its bound view; entries are added on instantiate and removed on
     * destroy.
     */
    private SparseArray<View> viewsByPosition = new SparseArray<>(2);
    /**
     * Views released by destroyItem, handed out again first-in first-out by instantiateItem.
     */
    private Queue<View> recycledViews = new LinkedList<>();

    /**
     * Sorts the caller's list itself rather than a copy, then notifies the pager so the pages are
     * rebuilt.
     */
    public void setObjects(List<InsuranceType> insuranceTypes) {
        this.insuranceTypes = insuranceTypes;
        if (this.insuranceTypes != null)
            Collections.sort(this.insuranceTypes, InsuranceType.ORDERING);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = recycledViews.poll();
        if (view == null)
            view = new InsuranceTypeView(container.getContext());
        container.addView(view, 0);
        viewsByPosition.put(position, view);
        ((InsuranceTypeView) view).bindType(getItem(position));
        return view;
    }

    /**
     * Requires a non-null list and a position from 0 to getCount() - 1.
     */
    public InsuranceType getItem(int position) {
        return insuranceTypes.get(position);
    }

    /**
     * Linear search comparing ids; returns -1 for a null list or when no type matches.
     */
    public int getPosition(InsuranceType insuranceVariant){
        if(insuranceTypes == null) return -1;
        for(int i = 0; i < insuranceTypes.size(); ++i){
            if (insuranceTypes.get(i).getId() == insuranceVariant.getId()) return i;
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
        return insuranceTypes == null ? 0 : insuranceTypes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * POSITION_NONE makes the pager destroy and re-create every page after notifyDataSetChanged,
     * so recycled views are rebound to the new data.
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
