/*
 * Request callback for the report page that registers HistoryInfoFinishListener with the base
 * class. After the base handling of request start, it hides the page's progress view.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;

public class HistoryInfoRequestCallback extends RequestCallbackBase {

    final HistoryInfoPageActivity activity;

    public HistoryInfoRequestCallback(HistoryInfoPageActivity activity) {
        super(activity, new HistoryInfoFinishListener(activity));
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        UiUtils.setVisible(HistoryInfoPageActivity.getProgressView(activity), false);
    }
}
