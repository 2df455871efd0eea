/*
 * Runs the activity's sliding-menu runnable, then opens the group list screen with the intent from
 * GroupListActivity.startIntentForSearch(null, false). The runnable is called synchronously, so it
 * finishes before the new screen starts.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.service.GroupListActivity;

class ServicesHeaderClickTask implements Runnable {

    final HomeHeaderClickListener2 owner;

    ServicesHeaderClickTask(HomeHeaderClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HomePageActivityNew.getSlidingMenuRunnable(owner.activity).run();

        UiUtils.startActivity(owner.activity, GroupListActivity.class,
                GroupListActivity.startIntentForSearch(null, false));
    }
}
