/*
 * Serves pager pages described by a list of TabInfo, where each page is identified by its title
 * string. getItem creates each fragment by reflection, stores the page title on it under
 * R.id.adapter_object_tag, and keeps a weak reference to it keyed by position. setPagesInfo swaps
 * in a new list, re-keys the live fragments to their new positions by title, and calls
 * notifyDataSetChanged, so the pager asks getItemPosition where each fragment now belongs.
 * setPagesInfo must run before getItem, getPageTitle or getPageTag, because only getCount and
 * findPage handle a null list.
 */
package com.torrelio.ui.widgets;

import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.common.collect.Ordering;
import com.torrelio.R;
import com.torrelio.ui.common.MelneLinFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import melnelin.FragmentTitleFunction;
import melnelin.TabInfo;

public abstract class MelnelinSortableFragmentStatePagerAdapter<T extends MelneLinFragment> extends SortableFragmentStatePagerAdapter {

    /**
     * Sets page order and supplies each page's fragment class, arguments and title.
     */
    private List<TabInfo> pagesInfo;
    // live fragments by page position
    private SparseArray<WeakReference<T>> fragmentRefs = new SparseArray<WeakReference<T>>(3);

    public MelnelinSortableFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPagesInfo(List<TabInfo> pagesInfo) {
        this.pagesInfo = pagesInfo;

        List<String> tags = new ArrayList<String>(pagesInfo.size());
        for (TabInfo tabInfo : pagesInfo) {
            tags.add(tabInfo.getTitle());
        }
        // Sorts the live fragments into the order their titles take in the new list.
        // Ordering.explicit throws on duplicate titles, and on any value from
        // FragmentTitleFunction that is not in the list.
        // Fragments whose title is no longer in the list are left out before sorting.
        List<T> liveFragments = new ArrayList<T>();
        for (T liveFragment : getLiveFragments()) {
            if (tags.contains(readTag(liveFragment))) {
                liveFragments.add(liveFragment);
            }
        }
        List<T> fragments = Ordering.explicit(tags).onResultOf(new FragmentTitleFunction(this)).sortedCopy(liveFragments);
        // Walks the pages and the sorted fragments in step, so each fragment lands on the first
        // unfilled page with its title. For example, with titles [A,B,C] and live fragments C and
        // A, the sorted list is [A,C], so A goes to position 0 and C to position 2, and page 1 is
        // skipped.
        fragmentRefs.clear();
        for (int pageNum=0, i=0; pageNum < this.pagesInfo.size() && i < fragments.size(); pageNum++) {
            String pageTag = this.pagesInfo.get(pageNum).getTitle();
            MelneLinFragment fragment = fragments.get(i);
            if (pageTag.equals(readTag((T) fragment))) {
                fragmentRefs.put(pageNum, new WeakReference<T>((T) fragment));
                i++;
            }
        }

        // This makes the pager query getItemPosition, which places every tagged fragment by its
        // title in the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int arg0) {
        //noinspection unchecked
        T fragment = null;
        try {
            // The fragment class needs a public no-argument constructor. Any failure to create or
            // cast the fragment, or to set its arguments, is rethrown unchecked.
            fragment = (T) pagesInfo.get(arg0).fragmentClass.newInstance();
            fragment.setArguments(pagesInfo.get(arg0).args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The title tag is what lets setPagesInfo and getItemPosition follow this fragment when
        // pages are reordered.
        fragment.setTag(R.id.adapter_object_tag, pagesInfo.get(arg0).getTitle());
        fragmentRefs.put(arg0, new WeakReference<T>(fragment));
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the title, so a page keeps its id when moved. Titles with equal hash codes
        // share an id.
        return pagesInfo.get(position).getTitle().hashCode();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentRefs.remove(position);
    }

    public T findFragment(int pageNum) {
        WeakReference<T> ref = fragmentRefs.get(pageNum);
        // Returns null when no fragment was recorded at that position or it has been
        // garbage-collected.
        return ref == null ? null : ref.get();
    }

    public static String tagOf(MelnelinSortableFragmentStatePagerAdapter adapter, MelneLinFragment fragment) {
        //noinspection unchecked
        return adapter.readTag(fragment);
    }

    @Override
    public int getCount() {
        return pagesInfo == null ? 0 : pagesInfo.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title field for display, while tags, ids and lookups use getTitle().
        return pagesInfo.get(position).title;
    }

    public String getPageTag(int position) {
        return pagesInfo.get(position).getTitle();
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public int getItemPosition(Object object) {
        // A fragment whose title has left the list gets POSITION_NONE. Any other fragment gets its
        // title's new index.
        return findPage(readTag((T)object));
    }

    public int findPage(String tag) {
        if (tag == null) return POSITION_NONE;

        // This is a linear scan, so with duplicate titles the earliest page wins.
        int pagesCount = pagesInfo == null ? 0 : pagesInfo.size();
        for (int i = 0; i < pagesCount; i++) {
            if (tag.equals(pagesInfo.get(i).getTitle())) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    private List<T> getLiveFragments() {
        int size = fragmentRefs.size();
        List<T> fragments = new ArrayList<T>(size);
        for (int i=0; i<size; i++) {
            // Cleared references are skipped but stay in the map until destroyItem or setPagesInfo
            // removes them.
            WeakReference<T> ref = fragmentRefs.get(fragmentRefs.keyAt(i));
            T fragment = ref.get();
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    private String readTag(T object) {
        // Returns null for a fragment that getItem never tagged.
        return (String)object.getTag(R.id.adapter_object_tag);
    }
}
