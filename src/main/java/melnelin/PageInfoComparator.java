/*
 * Orders tab descriptors by the fragment class they host, so sorting places the mdm history page
 * first, the melnelin page second and every other page after them.
 */
package melnelin;

import android.support.v4.app.Fragment;

import com.google.common.primitives.Ints;
import com.torrelio.ui.home.v_2_1.history.HistoryMdmFragment;
import com.torrelio.ui.home.v_2_1.history.HistoryMelnelinFragment;
import com.torrelio.ui.home.v_2_1.history.HomePageHistoryPagerAdapter;

import java.util.Comparator;

public class PageInfoComparator implements Comparator {

    final HomePageHistoryPagerAdapter adapter;

    public PageInfoComparator(HomePageHistoryPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be TabInfo; the raw Comparator casts them without any check.
        return compareFragmentOrder((TabInfo) lhs, (TabInfo) rhs);
    }

    public int compareFragmentOrder(TabInfo lhs, TabInfo rhs) {
        // fragment order: mdm fragment first, melnelin fragment second, others last
        return Ints.compare(fragmentOrder(lhs.fragmentClass), fragmentOrder(rhs.fragmentClass));
    }

    /**
     * Classes are compared by identity, so a subclass of either history fragment ranks 2 along
     * with the others.
     */
    private int fragmentOrder(Class<? extends Fragment> lhs) {
        return lhs == HistoryMdmFragment.class ? 0
                : lhs == HistoryMelnelinFragment.class ? 1
                : 2;
    }
}
