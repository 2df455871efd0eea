/*
 * Data source that prefills a payment screen from the user's operation report for the current
 * payment id. loadLocalData reads reports from the database and createRequest asks the server for
 * the same payment; local results arrive through onDataLoaded and server results through
 * onDataUpdated. Either way the first report, if any, becomes the payment applied to the activity.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.input.Payment;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.service.CommonPaymentActivity;

import java.util.List;

public class UserOperationReportCallback implements DataSource<UserOperationReportInfo>
{
    final CommonPaymentActivity activity;

    public UserOperationReportCallback(final CommonPaymentActivity activity)
    {
        this.activity = activity;
    }


    public void deliver(List<UserOperationReportInfo> reports, boolean fromServer)
    {
        // Only the first report is used; later entries are ignored.
        if (!CollectionUtils.isEmpty(reports))
        {
            UserOperationReportInfo report = reports.get(0);
            Payment payment = PaymentNavigator.buildPaymentFromReport(report);
            CommonPaymentActivity.applyPayment(activity, payment);
            UiUtils.setVisible(CommonPaymentActivity.getWaitingView(activity), false);

        }
        // Server delivery always re-inits from the intent and hides the waiting view, even with no
        // reports, so an empty local load leaves the waiting view up until the server answers.
        if (fromServer)
        {
            activity.initFromIntent();
            UiUtils.setVisible(CommonPaymentActivity.getWaitingView(activity), false);
        }
    }

    @Override
    public void onDataLoaded(List<UserOperationReportInfo> reports)
    {
        deliver(reports, false);
    }

    @Override
    public void onDataUpdated(List<UserOperationReportInfo> reports)
    {
        deliver(reports, true);
    }

    @Override
    public Request createRequest()
    {
        // The same payment id keys both the server request and the local database query.
        long paymentId = CommonPaymentActivity.getPaymentId(activity);
        return RequestFactory.userReportByPaymentRequest(paymentId);
    }

    @Override
    public List<UserOperationReportInfo> loadLocalData()
    {
        return DatabaseMapper.mapUserOperationReports(DatabaseUtils2.loadOperationReportsByPayment(CommonPaymentActivity.getPaymentId(activity)));
    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
    }

    @Override
    public String getResultExtraKey()
    {
        // Same key FavoriteResultHandler reads its OperationResult from.
        return "com.torrelio.data.extras.operationResult";
    }
}
