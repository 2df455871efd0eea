/*
 * Pager adapter for home page history fragments that sorts tab infos with PageInfoComparator
 * before passing them to the sortable base adapter, and tells an optional observer after each data
 * change.
 */
package com.torrelio.ui.home.v_2_1.history;

import com.torrelio.ui.widgets.MelnelinSortableFragmentStatePagerAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melnelin.BonusesDataObserver;
import melnelin.CollectionUtils;
import android.support.v4.app.FragmentManager;
import melnelin.PageInfoComparator;
import melnelin.TabInfo;

public class HomePageHistoryPagerAdapter extends MelnelinSortableFragmentStatePagerAdapter<HomePageHistoryFragment> {

    private Comparator<TabInfo> pagesComparator = new PageInfoComparator(this);

    private BonusesDataObserver notifyCallback;

    public HomePageHistoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Told after each change of the pages; null stops it.
     */
    public void setNotifyDataSetChangeCallback(BonusesDataObserver callback) {
        notifyCallback = callback;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base update runs first, so the observer sees the new pages.
        super.notifyDataSetChanged();
        if (notifyCallback != null) {
            notifyCallback.onNotifyDataSetChange();
        }
    }

    @Override
    public void setPagesInfo(List<TabInfo> pages) {
        // Sorting is skipped when CollectionUtils.isEmpty holds; otherwise the caller's list is
        // reordered in place.
        if (!CollectionUtils.isEmpty(pages)) {
            Collections.sort(pages, pagesComparator);
        }

        super.setPagesInfo(pages);
    }
}
