/*
 * Supplies one insurance, looked up by the activity's insurance id, to the insurance info page
 * from the local database and from a network request. Local results arrive through onDataLoaded
 * and network results through onDataUpdated, and the two differ only in the flag they pass to
 * handleInsuranceResult. The first element, when present, is shown. After a network result that
 * leaves the fields container empty, a loading helper whose completion listener finishes the
 * activity is handed a null request.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.Insurance;
import com.torrelio.data.request.Request;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class InsuranceInfoLoadCallback implements DataSource<Insurance> {
    final InsuranceInfoPageActivity activity;

    private InsuranceInfoLoadCallback(InsuranceInfoPageActivity activity) {
        this.activity = activity;
    }

    public InsuranceInfoLoadCallback(InsuranceInfoPageActivity activity, InsuranceUrlClickListener accessMarker) {
        this(activity);
    }

    public void handleInsuranceResult(List<Insurance> data, boolean fireNetworkRequest) {
        if (!data.isEmpty()) {
            InsuranceInfoPageActivity.showInsurance(activity, data.get(0));
        }
        if (fireNetworkRequest
                && InsuranceInfoPageActivity.getFieldsContainer(activity).getChildCount() == 0) {
            // Если после запроса к сети страница не смогла показаться, закрываем её
            Request request = null;
            // The helper carries InsuranceInfoPageCloseCallback as its completion listener; the
            // request passed in is null.
            new InsuranceInfoLoadingHelper(activity).onRequestStarted(request);

        }
    }

    @Override
    public void onDataLoaded(List<Insurance> data) {
        this.handleInsuranceResult(data, false);
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void onDataUpdated(List<Insurance> data) {
        this.handleInsuranceResult(data, true);
    }

    @Override
    public Request createRequest() {
        Request result = RequestFactory.insuranceByIdRequest(InsuranceInfoPageActivity.getInsuranceId(activity));
        return result;
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<Insurance> loadLocalData() {
        Insurance insurance = null;

        // A SQLException is swallowed and treated like a missing row, so the page gets an empty
        // list instead of an error.
        try {
            insurance = DatabaseUtils2.loadById(Insurance.class, InsuranceInfoPageActivity.getInsuranceId(activity));
        } catch (SQLException ignored) {
            // skip
        }

        // A found row becomes a one-element list; no row gives an empty list.
        return insurance == null ? Collections.<Insurance>emptyList() : Collections.singletonList(insurance);
    }

}
