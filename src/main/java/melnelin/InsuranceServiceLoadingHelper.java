/*
 * Request callback for the insurance service first page: it hides the progress view after the base
 * class handles the start of requests, and gives the base class InsuranceServiceCloseCallback,
 * which finishes the activity.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

public class InsuranceServiceLoadingHelper extends RequestCallbackBase {
    final InsuranceServiceFirstPageActivity activity;


    public InsuranceServiceLoadingHelper(InsuranceServiceFirstPageActivity insuranceServiceFirstPageActivity) {
        super(insuranceServiceFirstPageActivity, new InsuranceServiceCloseCallback(insuranceServiceFirstPageActivity));
        activity = insuranceServiceFirstPageActivity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        InsuranceServiceFirstPageActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
