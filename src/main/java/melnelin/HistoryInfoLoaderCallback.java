/*
 * Supplies the single-operation report page with data. createRequest and loadLocalData fetch
 * reports for the page's report id through RequestFactory and the database, and both result hooks
 * route the list into onResult. onResult shows the first report; on an update only, an empty list
 * instead hides progress and opens an error dialog whose callback finishes the activity.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;

import java.util.List;

public class HistoryInfoLoaderCallback implements DataSource<UserOperationReportInfo> {

    final HistoryInfoPageActivity activity;

    private HistoryInfoLoaderCallback(HistoryInfoPageActivity activity) {
        this.activity = activity;
    }

    // the second parameter only marks this accessible constructor and is not used
    public HistoryInfoLoaderCallback(HistoryInfoPageActivity activity, HistoryInfoRefreshTask marker) {
        this(activity);
    }

    /**
     * Only the first report of a non-empty list is shown; an empty list does nothing unless
     * showErrorIfEmpty is set.
     */
    public void onResult(List<UserOperationReportInfo> infos, boolean showErrorIfEmpty) {
        if (!CollectionUtils.isEmpty(infos)) {
            HistoryInfoPageActivity.setInfo(activity, infos.get(0));
            HistoryInfoPageActivity.showInfoOf(activity);
        } else if (showErrorIfEmpty) {
            UiUtils.setVisible(HistoryInfoPageActivity.getProgressView(activity), false);
            DialogHelper.showErrorDialogResWithCallback(activity,
                    R.string.unknown_error,
                    new HistoryInfoRetryListener(this));
        }
    }

    @Override
    public void onDataLoaded(List<UserOperationReportInfo> responseList) {
        // Passes false so that an empty list here stays silent, whereas onDataUpdated passes true.
        onResult(responseList, false);
    }

    @Override
    public void restoreState(Bundle extras) {
    }

    @Override
    public void onDataUpdated(List<UserOperationReportInfo> responseList) {
        onResult(responseList, true);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.userReportByPaymentRequest(HistoryInfoPageActivity.getReportId(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<UserOperationReportInfo> loadLocalData() {
        return DatabaseMapper.mapUserOperationReports(DatabaseUtils2.loadOperationReportsByPayment(
                HistoryInfoPageActivity.getReportId(activity)));
    }
}
