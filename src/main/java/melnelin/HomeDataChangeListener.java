/*
 * Reacts to adapter data changes by posting a selection restore onto the activity's UI handler.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeDataChangeListener implements BonusesDataObserver {
    final HomePageActivityNew activity;

    public HomeDataChangeListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onNotifyDataSetChange() {
        // Posting defers the restore until the current message has finished, instead of running it
        // inside the notification.
        HomePageActivityNew.getUiHandler(activity).post(new HomeSelectionRestorer(this));
    }
}
