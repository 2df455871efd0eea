package com.torrelio.ui.widgets;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter in the manner of FragmentStatePagerAdapter, except that live fragments
 * and the saved states of removed ones are kept by the page's item id, not by its position. Pages
 * can so be reordered: a page that moves keeps its fragment and its state.
 */
public abstract class SortableFragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction;
    private final LongSparseArray<Fragment> fragments = new LongSparseArray<Fragment>();
    private final LongSparseArray<Fragment.SavedState> savedStates = new LongSparseArray<Fragment.SavedState>();
    private Fragment currentPrimaryItem;

    public SortableFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /**
     * The page's stable id; by default its position, which makes this adapter behave as
     * FragmentStatePagerAdapter.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        Fragment fragment = fragments.get(itemId);
        if (fragment != null) {
            return fragment;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        Fragment.SavedState savedState = savedStates.get(itemId);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.put(itemId, fragment);
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // The page may have moved since it was made, so its id is found from the fragment.
        int index = fragments.indexOfValue(fragment);
        if (index >= 0) {
            long itemId = fragments.keyAt(index);
            fragments.removeAt(index);
            savedStates.put(itemId, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        }
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        for (int i = 0; i < savedStates.size(); i++) {
            Fragment.SavedState savedState = savedStates.valueAt(i);
            if (savedState != null) {
                state.putParcelable("s" + savedStates.keyAt(i), savedState);
            }
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(state, "f" + fragments.keyAt(i), fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedStates.clear();
        fragments.clear();
        for (String key : bundle.keySet()) {
            if (key.startsWith("s")) {
                savedStates.put(Long.parseLong(key.substring(1)), (Fragment.SavedState) bundle.getParcelable(key));
            } else if (key.startsWith("f")) {
                Fragment fragment = fragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    fragment.setMenuVisibility(false);
                    fragments.put(Long.parseLong(key.substring(1)), fragment);
                }
            }
        }
    }
}
