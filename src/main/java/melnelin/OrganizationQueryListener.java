/*
 * Search view listener. A submitted query runs only if the activity accepts it, and otherwise the
 * search view shows an error. Any text change clears that error, and empty text resets the query
 * and shows the initial list.
 */
package melnelin;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.ui.unicom.bankcheck.checkform.OrganizationSearchActivity;

public class OrganizationQueryListener implements SearchView.OnQueryTextListener {
    final OrganizationSearchActivity activity;

    public OrganizationQueryListener(OrganizationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (OrganizationSearchActivity.checkValidQuery(activity, query)) {
            OrganizationSearchActivity.runQuery(activity, query);
        } else {
            OrganizationSearchActivity.getSearchView(activity).setError(activity.getString(R.string.unicom_organization_error));
        }

        // Returning true marks the submit as handled, so SearchView skips its default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String initialText) {
        OrganizationSearchActivity.getSearchView(activity).clearError();

        if (TextUtils.isEmpty(initialText)) {
            OrganizationSearchActivity.setQuery(activity, "");
            OrganizationSearchActivity.showInitial(activity);
        }

        return true;
    }
}
