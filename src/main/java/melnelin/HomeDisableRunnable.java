/*
 * When run, smoothly scrolls the home page's sticky list back to position 0.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeDisableRunnable implements Runnable {

    final HomePageActivityNew activity;

    public HomeDisableRunnable(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.smoothScrollToPosition(HomePageActivityNew.getStickyListView(activity), 0);
    }
}
