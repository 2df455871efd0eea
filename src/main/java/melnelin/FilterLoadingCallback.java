/*
 * Request callback for FilterActivity that hides its progress view when requests start; the base
 * class gets a FinishActivityCallback, whose onComplete finishes the activity.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.unicom.bankcheck.check.FilterActivity;

public class FilterLoadingCallback extends RequestCallbackBase {
    final FilterActivity activity;

    public FilterLoadingCallback(FilterActivity activity) {
        super(activity, new FinishActivityCallback(activity));
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        FilterActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
