/*
 * Data source for the offers list screen. It builds the offers request from the activity's credit
 * type, query, credit id, refresh flag, filter sum, term, initial fee and extra parameters.
 * loadLocalData reads cached offers for the same credit type, and fetched offers are handed to the
 * activity.
 */
package melnelin;

import android.os.Bundle;

import com.google.common.base.MoreObjects;
import com.torrelio.data.model.UnicomNextContainsOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.unicom.bankcheck.check.OffersListActivity;

import java.util.List;

public class OffersDataSource implements DataSource<Offer> {
    final OffersListActivity activity;

    public OffersDataSource(OffersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(List<Offer> data) {

    }

    @Override
    public void restoreState(Bundle extras) {
        // Reads the result under the same key that getResultExtraKey returns. Its value (the next
        // page's address) becomes the activity's query for the next request.
        final UnicomNextContainsOperationResult operationResult = extras.getParcelable("com.torrelio.data.extras.operationResult");

        //noinspection ConstantConditions
        OffersListActivity.setQuery(activity, operationResult.getValue());
    }

    @Override
    public void onDataUpdated(List<Offer> fetched) {
        // Cleared before the offers are set, so the next createRequest sends false for refresh
        // unless the activity raises the flag again.
        OffersListActivity.setNeedsRefresh(activity, false);
        OffersListActivity.setOffers(activity, fetched);
    }

    @Override
    public Request createRequest() {
        // A null query is sent as an empty string.
        final String query = MoreObjects.firstNonNull(OffersListActivity.getQuery(activity), "");

        return RequestFactory.unicomOffersRequest(OffersListActivity.getCreditType(activity),
                query, OffersListActivity.getCreditId(activity),
                OffersListActivity.isNeedsRefresh(activity), OffersListActivity.getFilterSum(activity),
                OffersListActivity.getFilterTerm(activity), OffersListActivity.getFilterInitialFee(activity),
                OffersListActivity.getAdditionalParams(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<Offer> loadLocalData() {
        return DatabaseMapper.mapUnicomOffers(DatabaseUtils2.loadUnicomOffers(OffersListActivity.getCreditType(activity)));
    }
}
