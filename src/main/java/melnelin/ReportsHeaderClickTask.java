/*
 * Opens the reports screen after running the activity's sliding-menu runnable. It passes the
 * history view's current page source suffix under the "SOURCE_SUFFIX" extra.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

class ReportsHeaderClickTask implements Runnable {


    final HomeHeaderClickListener2 owner;

    ReportsHeaderClickTask(HomeHeaderClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HomePageActivityNew.getSlidingMenuRunnable(owner.activity).run();

        // Read at run time, so the suffix belongs to the history page showing when the task
        // executes.
        String currentPageSourceSuffix = HomePageActivityNew.getMainAdapter(owner.activity).getHistoryView().getCurrentPageSourceSuffix();

        Intent intent = new Intent(owner.activity, ReportsActivity.class);
        intent.putExtra("SOURCE_SUFFIX", currentPageSourceSuffix);
        owner.activity.startActivity(intent);
    }
}
