/*
 * Feeds the insurance list screen from all stored insurances and from a list-with-remaining
 * network request. Local data comes through onDataLoaded and network data through onDataUpdated,
 * and both reach handleInsuranceListResult with a flag that marks network origin. A non-empty list
 * hides the progress view, shows the action button and replaces the adapter items, sorted by
 * Insurance.DATE_ORDER. An empty list leaves the progress view, button and adapter as they were.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.model.Insurance;
import com.torrelio.data.request.Request;
import com.torrelio.ui.insurance.InsuranceListActivity;
import com.torrelio.ui.insurance.InsurancePromoActivity;

import java.util.Collections;
import java.util.List;

public class InsuranceListLoadCallback implements DataSource<Insurance> {
    final InsuranceListActivity activity;

    private InsuranceListLoadCallback(InsuranceListActivity activity) {
        this.activity = activity;
    }

    public InsuranceListLoadCallback(InsuranceListActivity activity, InsuranceListAccessToken accessMarker) {
        this(activity);
    }

    public void handleInsuranceListResult(List<Insurance> data, boolean fireNetworkRequest) {
        if (!data.isEmpty()) {
            InsuranceListActivity.getProgressView(activity).setVisibility(View.GONE);
            InsuranceListActivity.getActionButton(activity).setVisibility(View.VISIBLE);
            // Collections.sort reorders the given list in place, so the caller's list changes as
            // well.
            Collections.sort(data, Insurance.DATE_ORDER);
            InsuranceListActivity.getAdapter(activity).setItems(data);
        }
        // Only after a network update does an empty adapter open the promo screen, with request
        // code 1005 (not for a list that the promo's result has closed).
        if (fireNetworkRequest && !activity.isFinishing() && InsuranceListActivity.getAdapter(activity).isEmpty()) {
            InsurancePromoActivity.startActivityForResult(activity, 1005);
        }
    }

    @Override
    public void onDataLoaded(List<Insurance> data) {
        this.handleInsuranceListResult(data, false);
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void onDataUpdated(List<Insurance> data) {
        this.handleInsuranceListResult(data, true);
    }

    @Override
    public Request createRequest() {
        Request result = RequestFactory.insurancesListWithRemainingRequest();
        return result;
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<Insurance> loadLocalData() {
        // Every stored Insurance is returned, with no filter.
        List<Insurance> result = DatabaseUtils2.loadAll(Insurance.class);
        return result;
    }
}
