/*
 * Handles the server reply to an invoice create request for InvoiceCreateActivity. Every reply
 * hides the progress dialog and clears the submitting flag, so another submit is accepted. A
 * failed result goes to onTypeResult and the screen stays open. A successful CreateSocialAccount
 * reply logs an analytics event, opens InvoicesActivity with new_invoice set to true, and closes
 * this screen.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.invoice.InvoiceCreateActivity;
import com.torrelio.ui.invoices.InvoicesActivity;

public class InvoiceCreateResponseHandler extends BaseRequestHandler {

	final InvoiceCreateActivity invoiceCreateActivity;

	// The listener argument is not used.
	public InvoiceCreateResponseHandler(final InvoiceCreateActivity invoiceCreateActivity, final ClearInvoiceImageClickListener listener) {
		this(invoiceCreateActivity);
	}

	private InvoiceCreateResponseHandler(final InvoiceCreateActivity invoiceCreateActivity) {
		// InvoiceCreateSubmitCallback also clears the submitting flag, so both it and
		// handleResponse reset it.
		super(invoiceCreateActivity, new InvoiceCreateSubmitCallback(invoiceCreateActivity), RequestType.CreateSocialAccount);
		this.invoiceCreateActivity = invoiceCreateActivity;
	}

	@Override
	protected void handleResponse(final Request request, final Bundle resultData) {
		invoiceCreateActivity.hideProgressDialog();
		InvoiceCreateActivity.getSubmitting(invoiceCreateActivity).set(false);

		final OperationResult operationResult = resultData.getParcelable("com.torrelio.data.extras.operationResult");
		if (!isResultOk(operationResult)) {
			onTypeResult(request.getRequestType(), operationResult);
			return;
		}

		switch (request.getRequestType()) {
			case CreateSocialAccount:
				invoiceCreateActivity.trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_create_invoice_success);

				final Intent intent = new Intent(invoiceCreateActivity, InvoicesActivity.class);
				intent.putExtra("new_invoice", true);
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an InvoicesActivity already
				// in the task, so the list comes back to the top rather than being stacked above
				// the create screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				invoiceCreateActivity.startActivity(intent);
				invoiceCreateActivity.finish();
				break;
		}
	}
}
