/*
 * Progress callback for organization search. It gives its base no completion callback and shows
 * the activity's empty state each time requests start.
 */
package melnelin;

import com.torrelio.ui.unicom.bankcheck.checkform.OrganizationSearchActivity;

public class OrganizationProgressListener extends RequestCallbackBase {

    final OrganizationSearchActivity activity;

    public OrganizationProgressListener(OrganizationSearchActivity activity) {
        super(activity, null);

        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();

        OrganizationSearchActivity.showEmptyState(activity);
    }
}
