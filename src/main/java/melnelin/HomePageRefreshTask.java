/*
 * Runnable that asks the history view held by the activity's main adapter to refresh itself. Each
 * run reads the adapter afresh from the activity.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomePageRefreshTask implements Runnable {
    final HomePageActivityNew activity;

    public HomePageRefreshTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomePageActivityNew.getMainAdapter(activity).getHistoryView().refresh();
    }
}
