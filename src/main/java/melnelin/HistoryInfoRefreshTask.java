/*
 * Runnable that, when run, asks the getter held by HistoryInfoPageActivity to refresh;
 * HistoryInfoLoaderCallback takes it as a constructor marker.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;

public class HistoryInfoRefreshTask implements Runnable {

    final HistoryInfoPageActivity activity;

    public HistoryInfoRefreshTask(HistoryInfoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HistoryInfoPageActivity.getGetter(activity).refresh();
    }
}
