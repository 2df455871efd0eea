/*
 * Data source for the invoices screen. createRequest supplies the user-invoices request and
 * loadLocalData maps invoices stored in the database. Both the load callback and the update
 * callback store the received list on the activity, pass the stored list and the activity's
 * account id to removeInvoicesByAccount, and then notify listeners. The filter reads the list back
 * through getInvoices, so setInvoices has to run first.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.invoices.InvoicesActivity;

import java.util.List;

public class InvoicesLoaderCallbacks implements DataSource<InvoiceInfo> {
    final InvoicesActivity activity;
    private InvoicesLoaderCallbacks(InvoicesActivity activity) {

        this.activity = activity;
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void onDataLoaded(List<InvoiceInfo> result) {
        InvoicesActivity.setInvoices(activity, result);

        activity.removeInvoicesByAccount(InvoicesActivity.getInvoices(activity), InvoicesActivity.getAccountId(activity));

        // As in onDataUpdated, listeners run after storing and filtering.
        InvoicesActivity.notifyListeners(activity);
    }


    public InvoicesLoaderCallbacks(InvoicesActivity activity, InvoicesUpdateListener updateSubscriber) {
        this(activity);
    }

    @Override
    public void onDataUpdated(List<InvoiceInfo> data) {
        InvoicesActivity.setInvoices(activity, data);

        activity.removeInvoicesByAccount(InvoicesActivity.getInvoices(activity), InvoicesActivity.getAccountId(activity));

        InvoicesActivity.notifyListeners(activity);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.userInvoicesRequest();
    }

    @Override
    public String getResultExtraKey() {
        // This is the bundle key for the operation result, and InvoicesResponseHandler reads the
        // response data with the same string.
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<InvoiceInfo> loadLocalData() {
        return DatabaseMapper.mapInvoices(DatabaseUtils2.loadUserInvoices());
    }
}
