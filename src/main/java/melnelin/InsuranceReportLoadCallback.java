/*
 * Supplies the operation report for the insurance shown on the info page, keyed by that
 * insurance's payment id, from the local database and from a network request. onDataLoaded and
 * onDataUpdated both reach handleReportResult, with the flag false and true. The first report is
 * shown when there is one. An empty network result shows a null report, while an empty local
 * result changes nothing.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

import java.util.List;

public class InsuranceReportLoadCallback implements DataSource<UserOperationReportInfo> {
    final InsuranceInfoPageActivity activity;

    private InsuranceReportLoadCallback(InsuranceInfoPageActivity activity) {
        this.activity = activity;
    }

    public InsuranceReportLoadCallback(InsuranceInfoPageActivity activity, InsuranceUrlClickListener accessMarker) {
        this(activity);
    }

    public void handleReportResult(List<UserOperationReportInfo> data, boolean fireNetworkRequest) {
        if (!CollectionUtils.isEmpty(data)) {
            UserOperationReportInfo report = data.get(0);
            InsuranceInfoPageActivity.showReport(activity, report);
        } else if (fireNetworkRequest) {
            InsuranceInfoPageActivity.showReport(activity, (UserOperationReportInfo) null);
        }
    }

    @Override
    public void onDataLoaded(List<UserOperationReportInfo> data) {
        this.handleReportResult(data, false);
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void onDataUpdated(List<UserOperationReportInfo> data) {
        this.handleReportResult(data, true);
    }

    @Override
    public Request createRequest() {
        // Before the activity has an insurance, the payment id falls back to 0L; loadLocalData
        // follows the same rule.
        Request result = RequestFactory.userReportByPaymentRequest(InsuranceInfoPageActivity.getInsurance(activity) != null ? InsuranceInfoPageActivity.getInsurance(activity).getPaymentId() : 0L);
        return result;
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<UserOperationReportInfo> loadLocalData() {
        // Stored reports for the payment are mapped to UserOperationReportInfo objects by
        // DatabaseMapper.
        List<UserOperationReportInfo> result = DatabaseMapper.mapUserOperationReports(DatabaseUtils2.loadOperationReportsByPayment(InsuranceInfoPageActivity.getInsurance(activity) != null ? InsuranceInfoPageActivity.getInsurance(activity).getPaymentId() : 0L));
        return result;
    }
}
