/*
 * Scroll callback for a history page list that ends the page's scroll-up watch once the list is no
 * longer scrolled, handing it the list's last touch coordinates.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.history.HomePageHistoryFragment;

public class ListScrollListener implements ScrollChangeListener {
    final HomePageHistoryFragment fragment;

    private ListScrollListener(HomePageHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public ListScrollListener(HomePageHistoryFragment fragment, PageTouchListener ignored) {
        this(fragment);
    }

    @Override
    public void onScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The scroll values passed in are ignored; only the list's own scrolled state is checked.
        if (!UiUtils.isScrolled(fragment.getListView())) {
            fragment.stopScrollUpWatch(
                    fragment.getListView().getLastTouchX(),
                    fragment.getListView().getLastTouchY()
            );
        }
    }

}
