/*
 * When run, jumps the home sticky list to position 0 at once, without animation.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeScrollToTopRunnable implements Runnable {

    final HomePageActivityNew activity;


    public HomeScrollToTopRunnable(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomePageActivityNew.getStickyListView(activity).setSelection(0);
    }
}
