/*
 * Reacts when the pinned header of the home sticky list changes. If the new header is the
 * pre-fragment header, list scrolling is locked and the card container listener is attached to the
 * adapter's history view. Any other header unlocks scrolling.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.home.v_2_1.HomePageMainAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeHeaderClickListener implements StickyListHeadersListView.OnStickyHeaderChangedListener {

    final HomePageActivityNew activity;

    public HomeHeaderClickListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView listView, View header,
                              int itemPosition, long headerId) {

        // The header id is compared with the enum ordinal, so the adapter's header ids must equal
        // Headers ordinals.
        if (headerId == HomePageMainAdapter.Headers.HEADER_PRE_FRAGMENT.ordinal()) {
            HomePageActivityNew.getStickyListView(activity).lockScrolling();
            HomePageActivityNew.getMainAdapter(activity).getHistoryView().attachScrollListener(
                    HomePageActivityNew.getCardContainerListener(activity));
        } else {
            HomePageActivityNew.getStickyListView(activity).unlockScrolling();
        }
    }

}
