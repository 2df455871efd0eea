/*
 * Runnable that reruns the activity's launch-intent processing each time it executes, holding no
 * state of its own.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomePageReloadTask implements Runnable {
    final HomePageActivityNew activity;

    public HomePageReloadTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomePageActivityNew.runProcessLaunchIntent(activity);
    }
}
