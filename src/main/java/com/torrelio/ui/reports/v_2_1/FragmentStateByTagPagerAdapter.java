/*
 * Adds and removes pager fragments in one shared FragmentTransaction per update pass, and keeps
 * each removed fragment's saved instance state under the string key that the fragment returns from
 * getTag(R.id.fragment_state_tag). A page recreated at any position gets its old state back when
 * its key matches. instantiateItem and destroyItem open the transaction lazily, and finishUpdate
 * commits it and runs it at once. Live fragments sit in a position-indexed list with null holes.
 * saveState and restoreState carry both the keyed states and the added fragments across activity
 * recreation.
 */
package com.torrelio.ui.reports.v_2_1;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import melnelin.ParcelUtils;

/**
 * Pager adapter that keeps fragment saved states by the R.id.fragment_state_tag tag
 * of the fragment rather than by its position.
 */
public abstract class FragmentStateByTagPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Null between update passes; whichever of instantiateItem or destroyItem runs first opens it,
     * and finishUpdate commits it and resets it to null.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Keyed by the fragment's tag string, for example "1000-2000" for a RangeFragment covering
     * 1000 to 2000 ms. Entries are overwritten but never removed, except when restoreState
     * replaces the whole map.
     */
    private Map<String, Fragment.SavedState> savedStates = new HashMap<String, Fragment.SavedState>();
    /**
     * Indexed by pager position; a slot is null when that position has not been instantiated or
     * its fragment was destroyed.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The only fragment whose menu and user-visible hint are switched on.
     */
    private Fragment currentPrimaryFragment = null;

    public FragmentStateByTagPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Called only when no live fragment is cached at the position, so it should return a fresh
     * fragment each time.
     */
    public abstract MelneLinFragment getItem(int i);

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses a fragment still held for this position, such as one put back by restoreState,
        // instead of creating a duplicate.
        if (fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        MelneLinFragment fragment = getItem(position);
        // The saved state must be set before the fragment is added, because a fragment reads its
        // initial saved state only when it is created. Fragments without a tag always start fresh.
        String tagHolder = (String) fragment.getTag(R.id.fragment_state_tag);
        if (null != tagHolder) {
            Fragment.SavedState savedState = savedStates.get(tagHolder);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        // Pads the list so set() cannot go out of bounds: with size 1 and position 3, nulls are
        // added at 1, 2 and 3, and then slot 3 is replaced.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem turns on only the page being shown.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);

        return fragment;
    }


    /**
     * Forwards onResumeLoggedIn to every added MelneLinFragment; null slots and fragments not yet
     * or no longer added are skipped.
     */
    public void notifyOnResumeLoggedIn(){
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if ((fragment != null) && (fragment.isAdded())) {
                if (fragment instanceof MelneLinFragment) {
                    ((MelneLinFragment)fragment).onResumeLoggedIn();
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MelneLinFragment fragment = (MelneLinFragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        String tagHolder = (String) fragment.getTag(R.id.fragment_state_tag);
        if (tagHolder != null) {
            // State is captured while the fragment is still attached, since the remove below is
            // only queued until finishUpdate commits it.
            savedStates.put(tagHolder, fragmentManager.saveFragmentInstanceState(fragment));
        }
        // Clears the slot so a later instantiateItem for this position builds a new fragment
        // through getItem.
        fragments.set(position, null);
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Passing the same fragment again changes nothing; a new one hides the previous primary
        // before showing itself.
        if (fragment != currentPrimaryFragment) {
            if (currentPrimaryFragment != null) {
                currentPrimaryFragment.setMenuVisibility(false);
                currentPrimaryFragment.setUserVisibleHint(false);

            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state. executePendingTransactions then runs it at once, so the fragments' views
            // exist before the pager matches views to pages.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = (Fragment) object;
        // A page view belongs to a fragment only if it is that fragment's root view.
        return fragment.getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Stays null, and null is returned, when there are neither keyed states nor added
        // fragments.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            ParcelUtils.putParcelableMap(savedStates, state, "states");
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Key "f" plus position, for example "f2"; restoreState parses the index from the
                // text after the "f".
                String key = "f" + i;
                fragmentManager.putFragment(state, key, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;
            // Sets the class loader so the Parcelable SavedState entries can be unmarshalled.
            bundle.setClassLoader(classLoader);
            savedStates.clear();
            fragments.clear();
            Map<String, Fragment.SavedState> fss = ParcelUtils.getParcelableMap(bundle, "states", Fragment.SavedState.class);
            if (fss != null) {
                // When the bundle has no "states" entry, the map stays empty after the clear
                // above.
                savedStates = fss;
            }
            for (String key : bundle.keySet()) {
                // Only the fragment keys begin with "f"; the "states" entry does not, so it is
                // skipped.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment fragment = fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments come back with their menu hidden until setPrimaryItem
                        // picks the current one.
                        fragment.setMenuVisibility(false);
                        fragments.set(index, fragment);
                    }
                }
            }
        }
    }
}
