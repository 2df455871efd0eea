/*
 * Request progress callback for the details screen. Its base gets a completion callback that
 * finishes the activity unless the tab host is shown, and it hides the progress view when requests
 * start.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.unicom.bankcheck.description.DetailedDescriptionActivity;

public class DetailedDescriptionProgressListener extends RequestCallbackBase {
    final DetailedDescriptionActivity activity;

    public DetailedDescriptionProgressListener(DetailedDescriptionActivity activity) {
        super(activity, new FinishIfNotLoadingCallback(activity));
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();

        DetailedDescriptionActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
