/*
 * HistoryInfoRequestCallback passes this to RequestCallbackBase as its completion listener, so
 * completion ends the stored HistoryInfoPageActivity.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;

/**
 * Closes controlled activity upon completion
 */
class HistoryInfoFinishListener implements OnCompleteListener {

    final HistoryInfoPageActivity activity;

    HistoryInfoFinishListener(HistoryInfoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
