/*
 * Request callback bound to ReportsActivity with null as the second base argument; its
 * onRequestsStarted adds nothing to the base behaviour.
 */
package melnelin;

import com.torrelio.ui.reports.v_2_1.ReportsActivity;

public class ReportsActivityErrorListener extends RequestCallbackBase {

    final ReportsActivity activity;

    public ReportsActivityErrorListener(ReportsActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
    }
}
