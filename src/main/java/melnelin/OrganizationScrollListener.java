/*
 * Endless scroll listener that loads more organizations by rerunning the current query. It does so
 * only while the adapter already holds items, so an empty list never starts paging.
 */
package melnelin;

import com.torrelio.ui.unicom.bankcheck.checkform.OrganizationSearchActivity;

public class OrganizationScrollListener extends EndlessScrollListener {
    final OrganizationSearchActivity activity;

    public OrganizationScrollListener(OrganizationSearchActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (!OrganizationSearchActivity.getAdapter(activity).isEmpty()) {
            OrganizationSearchActivity.runQuery(activity,
                    OrganizationSearchActivity.getQuery(activity));
        }
    }
}
