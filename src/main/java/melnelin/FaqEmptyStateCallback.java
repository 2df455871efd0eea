/*
 * Request callback for the FAQ screen. After the base start handling, it hides the activity's
 * progress view when requests begin.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.faq.FaqActivity;

public class FaqEmptyStateCallback extends RequestCallbackBase {
    final FaqActivity activity;

    public FaqEmptyStateCallback(FaqActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        FaqActivity.getProgressView(activity).setVisibility(View.GONE);
    }

}
