/*
 * Refreshes the home page through the activity's refresh runnable, then moves the card pager to
 * the card ad.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeCardAdRefresher implements Runnable {
    final HomePageActivityNew activity;

    public HomeCardAdRefresher(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The runnable is called directly with run(), so the refresh finishes before the pager
        // moves.
        HomePageActivityNew.getRefreshRunnable(activity).run();

        HomePageActivityNew.getCardContainer(activity).setPagerToCardAd();
    }
}
