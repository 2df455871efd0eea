/*
 * Supplies the invoice view screen with the user's invoices. Local data is read from the database
 * and mapped through DatabaseMapper, and remote data comes from the user invoices request. Both a
 * first load and a later update pass the list to lookForUserInvoice. No state is restored from a
 * saved bundle.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.invoice.InvoiceViewActivity;

import java.util.List;

public class InvoiceViewLoader implements DataSource<InvoiceInfo> {

	final InvoiceViewActivity invoiceViewActivity;

	private InvoiceViewLoader(final InvoiceViewActivity invoiceViewActivity) {
		this.invoiceViewActivity = invoiceViewActivity;
	}

	// The listener argument is not used.
	public InvoiceViewLoader(final InvoiceViewActivity invoiceViewActivity, final InvoiceViewLayoutListener listener) {
		this(invoiceViewActivity);
	}

	@Override
	public void onDataLoaded(final List<InvoiceInfo> data) {
		invoiceViewActivity.lookForUserInvoice(data);
	}

	@Override
	public void restoreState(final Bundle savedInstanceState) {

	}

	@Override
	public void onDataUpdated(final List<InvoiceInfo> data) {
		invoiceViewActivity.lookForUserInvoice(data);
	}

	@Override
	public Request createRequest() {
		return RequestFactory.userInvoicesRequest();
	}

	@Override
	public String getResultExtraKey() {
		// This is the same extras key the response handlers use to read the operation result.
		return "com.torrelio.data.extras.operationResult";
	}

	@Override
	public List<InvoiceInfo> loadLocalData() {
		return DatabaseMapper.mapInvoices(DatabaseUtils2.loadUserInvoices());
	}
}
