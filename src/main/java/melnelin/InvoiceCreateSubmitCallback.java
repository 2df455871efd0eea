/*
 * Clears the create screen's submitting flag when a request completes, which lets
 * SubmitInvoiceClickListener accept a new submit.
 */
package melnelin;

import com.torrelio.ui.invoice.InvoiceCreateActivity;

class InvoiceCreateSubmitCallback implements OnCompleteListener {

	final InvoiceCreateActivity invoiceCreateActivity;

	InvoiceCreateSubmitCallback(final InvoiceCreateActivity invoiceCreateActivity) {
		this.invoiceCreateActivity = invoiceCreateActivity;
	}

	@Override
	public void onComplete() {
		InvoiceCreateActivity.getSubmitting(invoiceCreateActivity).set(false);
	}
}
