/*
 * Requests the minimum report date from the server. Whenever data arrives or is updated, it hides
 * the progress view, shows the content and empty views, and then asks the activity to update its
 * views.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

import java.util.List;

public class ReportsLoadCallback implements DataSource<Long> {

    final ReportsActivity activity;

    public ReportsLoadCallback(ReportsActivity activity) {
        this.activity = activity;
    }


    public void showResults(List<Long> data, boolean isUpdate) {
        ReportsActivity.getProgressView(activity).setVisibility(View.GONE);
        ReportsActivity.getContentView(activity).setVisibility(View.VISIBLE);
        // The content view and the empty view are both made visible; updateViews runs after them.
        ReportsActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
        ReportsActivity.updateViews(activity);
    }

    @Override
    public void onDataLoaded(List<Long> data) {
        showResults(data, false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDataUpdated(List<Long> data) {
        showResults(data, true);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.userReportsMinDateRequest();
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<Long> loadLocalData() {
        // Returns null, not an empty list: this data has no local source.
        return null;
    }
}
