/*
 * Request callback for the report on the insurance info page: it hides the progress view after the
 * base class handles the start of requests, and gives the base class InsuranceReportRetryCallback,
 * which shows a null report.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

public class InsuranceReportLoadingHelper extends RequestCallbackBase {
    final InsuranceInfoPageActivity activity;


    public InsuranceReportLoadingHelper(InsuranceInfoPageActivity insuranceInfoPageActivity) {
        super(insuranceInfoPageActivity, new InsuranceReportRetryCallback(insuranceInfoPageActivity));
        activity = insuranceInfoPageActivity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        InsuranceInfoPageActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
