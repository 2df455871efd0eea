/*
 * Request callback for the single news screen: once requests start, it runs a SingleNewsUpdater on
 * the UI thread, and it ignores per-type finish events.
 */
package melnelin;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.news.SingleNewsActivity;

public class SingleNewsRequestCallback extends RequestCallbackBase {
    final SingleNewsActivity activity;

    public SingleNewsRequestCallback(SingleNewsActivity singleNewsActivity, MelneLinActivity melneLinActivity, OnCompleteListener onCompleteListener) {
        super(melneLinActivity, onCompleteListener);
        activity = singleNewsActivity;
    }

    @Override
    public void onTypeFinished(RequestType requestType, OperationResult operationResult) {

    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        // runOnUiThread runs the updater at once when already on the UI thread; otherwise it posts
        // it.
        activity.runOnUiThread(new SingleNewsUpdater(this));
    }
}
