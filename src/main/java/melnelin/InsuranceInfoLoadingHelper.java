/*
 * Request callback for the insurance info page: after the base class handles the start of requests
 * it hides the progress view, and it gives the base class InsuranceInfoPageCloseCallback, which
 * finishes the activity.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

public class InsuranceInfoLoadingHelper extends RequestCallbackBase {
    final InsuranceInfoPageActivity activity;


    public InsuranceInfoLoadingHelper(InsuranceInfoPageActivity insuranceInfoPageActivity) {
        super(insuranceInfoPageActivity, new InsuranceInfoPageCloseCallback(insuranceInfoPageActivity));
        activity = insuranceInfoPageActivity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        InsuranceInfoPageActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
