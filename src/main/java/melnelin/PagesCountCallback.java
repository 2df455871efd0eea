/*
 * Data-change observer that hides the history tab strip when the pager has fewer than two pages
 * and shows it otherwise.
 */
package melnelin;

import android.view.View;

class PagesCountCallback implements BonusesDataObserver {
    final HomePageHistoryLayout layout;

    PagesCountCallback(HomePageHistoryLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onNotifyDataSetChange() {
        if (layout.pagerAdapter.getCount() < 2) {
            layout.tabs.setVisibility(View.GONE);
        } else {
            layout.tabs.setVisibility(View.VISIBLE);
        }
    }
}
