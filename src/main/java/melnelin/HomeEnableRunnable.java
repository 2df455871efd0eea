/*
 * When run, smoothly scrolls the home page's sticky list to position 2.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeEnableRunnable implements Runnable {

    final HomePageActivityNew activity;

    public HomeEnableRunnable(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.smoothScrollToPosition(HomePageActivityNew.getStickyListView(activity), 2);
    }
}
