/*
 * Routes taps on sticky list headers. The services header and the pre-fragment header each post a
 * task to the activity's UI handler, and other headers are ignored.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.home.v_2_1.HomePageMainAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeHeaderClickListener2 implements StickyListHeadersListView.OnHeaderClickListener {
    final HomePageActivityNew activity;

    public HomeHeaderClickListener2(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // Header ids are compared with the ordinals of HomePageMainAdapter.Headers, so the
        // adapter's header ids must equal those ordinals.
        if (headerId == HomePageMainAdapter.Headers.HEADER_SERVICES.ordinal()) {
            // The task is posted instead of run, so navigation happens after the click callback
            // returns.
            HomePageActivityNew.postToUiHandler(activity, new ServicesHeaderClickTask(this));
        } else if (headerId == HomePageMainAdapter.Headers.HEADER_PRE_FRAGMENT.ordinal()) {
            HomePageActivityNew.postToUiHandler(activity, new ReportsHeaderClickTask(this));
        }
    }
}
