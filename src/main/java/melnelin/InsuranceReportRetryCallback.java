/*
 * Completion listener that shows a null report on the insurance info page, the same call
 * InsuranceReportLoadCallback makes for an empty network result.
 */
package melnelin;

import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

class InsuranceReportRetryCallback implements OnCompleteListener {
    final InsuranceInfoPageActivity activity;

    InsuranceReportRetryCallback(InsuranceInfoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        InsuranceInfoPageActivity.showReport(activity, (UserOperationReportInfo) null);
    }
}
