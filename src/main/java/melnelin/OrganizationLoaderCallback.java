/*
 * Feeds the organization search screen, which keeps separate offsets and totals for search results
 * and for the plain list. The activity's search-pending flag picks which set is used. Each request
 * fetches a window of 20 items from the current offset. Each result's total count goes to the
 * matching total, and fetched organizations go to the activity.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.UnicomCountOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.unicom.bankcheck.checkform.OrganizationSearchActivity;

import java.util.List;

public class OrganizationLoaderCallback implements DataSource<UnicomOrganizationInfo> {
    final OrganizationSearchActivity activity;

    private OrganizationLoaderCallback(OrganizationSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The scroll listener argument is ignored; only the activity is kept.
     */
    public OrganizationLoaderCallback(OrganizationSearchActivity activity, OrganizationScrollListener scrollListener) {
        this(activity);
    }

    @Override
    public void onDataLoaded(List<UnicomOrganizationInfo> data) {

    }

    @Override
    public void restoreState(Bundle extras) {
        final UnicomCountOperationResult operationResult = extras.getParcelable("com.torrelio.data.extras.operationResult");

        // The flag is read again here, so the count is stored for whichever mode is pending when
        // the result is restored.
        if (OrganizationSearchActivity.isSearchPending(activity)) {
            OrganizationSearchActivity.setSearchTotal(activity, operationResult.getCount());
        } else {
            OrganizationSearchActivity.setListTotal(activity, operationResult.getCount());
        }
    }

    @Override
    public void onDataUpdated(List<UnicomOrganizationInfo> data) {
        OrganizationSearchActivity.setOrganizations(activity, data);
    }

    @Override
    public Request createRequest() {
        final int offset = OrganizationSearchActivity.isSearchPending(activity) ?
                OrganizationSearchActivity.getSearchOffset(activity) : OrganizationSearchActivity.getListOffset(activity);

        // The end bound is the offset plus 20, so an offset of 40 requests items 40 to 60.
        return RequestFactory.unicomOrganizationsRequest(OrganizationSearchActivity.getQuery(activity), offset,
                offset + 20, OrganizationSearchActivity.isSearchPending(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<UnicomOrganizationInfo> loadLocalData() {
        return DatabaseMapper.mapUnicomOrganizations(DatabaseUtils2.loadUnicomOrganizations());
    }
}
