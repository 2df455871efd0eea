/*
 * Request callback for the insurance list screen that hides its progress view after the base class
 * handles the start of requests; it gives the base class no completion listener.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.insurance.InsuranceListActivity;

public class InsuranceListLoadingHelper extends RequestCallbackBase {
    final InsuranceListActivity activity;


    public InsuranceListLoadingHelper(InsuranceListActivity insuranceListActivity) {
        super(insuranceListActivity, null);
        activity = insuranceListActivity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        InsuranceListActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
