/*
 * Supplies insurance types to the insurance service first page from all stored types and from a
 * list-with-types network request. onDataLoaded and onDataUpdated differ only in the network flag
 * they pass to handleTypesResult. The shared handler decides whether the types are shown or the
 * close path is taken.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.dto.InsuranceType;
import com.torrelio.data.request.Request;
import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

import java.util.List;

public class InsuranceTypeLoadCallback implements DataSource<InsuranceType> {
    final InsuranceServiceFirstPageActivity activity;

    public InsuranceTypeLoadCallback(InsuranceServiceFirstPageActivity activity) {
        this.activity = activity;
    }

    public void handleTypesResult(List<InsuranceType> data, boolean fireNetworkRequest) {
        // The progress view is hidden on every result, local or network, empty or not.
        InsuranceServiceFirstPageActivity.getProgressView(activity).setVisibility(View.GONE);
        // Local results, even empty ones, go to setInsuranceTypes. Only an empty network result
        // instead hands a null request to a helper whose completion listener finishes the
        // activity.
        if (fireNetworkRequest && CollectionUtils.isEmpty(data)) {
            // Если после запроса к сети страница не смогла показаться, закрываем её
            Request request = null;
            new InsuranceServiceLoadingHelper(activity).onRequestStarted(request);
        } else
            InsuranceServiceFirstPageActivity.setInsuranceTypes(activity, data);
    }

    @Override
    public void onDataLoaded(List<InsuranceType> data) {
        this.handleTypesResult(data, false);
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void onDataUpdated(List<InsuranceType> data) {
        this.handleTypesResult(data, true);
    }

    @Override
    public Request createRequest() {
        Request result = RequestFactory.insurancesListWithTypesRequest();
        return result;
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<InsuranceType> loadLocalData() {
        List<InsuranceType> result = DatabaseUtils2.loadAll(InsuranceType.class);
        return result;
    }
}
