package com.torrelio.ui.home.v_2_1.history;

import com.torrelio.ui.widgets.MelnelinSortableFragmentStatePagerAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melnelin.CollectionUtils;
import android.support.v4.app.FragmentManager;
import melnelin.PageInfoComparator;
import melnelin.TabInfo;

public class HomePageHistoryPagerAdapter extends MelnelinSortableFragmentStatePagerAdapter<HomePageHistoryFragment> {

    private Comparator<TabInfo> pagesComparator = new PageInfoComparator(this);

    public HomePageHistoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPagesInfo(List<TabInfo> pages) {
        // A null or empty list is passed on unsorted. Sorting happens in place, so the caller's
        // list is reordered.
        if (!CollectionUtils.isEmpty(pages)) {
            Collections.sort(pages, pagesComparator);
        }

        super.setPagesInfo(pages);
    }
}
