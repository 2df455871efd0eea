/*
 * Sends a new invoice. When the form validates and no submit is in flight, it reads the name,
 * amount and description and encodes any photo to Base64. It then raises the submitting flag and
 * runs a create request that carries the contacts controller's payers.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.invoice.InvoiceCreateActivity;

public class SubmitInvoiceClickListener implements View.OnClickListener {

	final InvoiceCreateActivity invoiceCreateActivity;

	public SubmitInvoiceClickListener(final InvoiceCreateActivity invoiceCreateActivity) {
		this.invoiceCreateActivity = invoiceCreateActivity;
	}

	@Override
	public void onClick(final View view) {
		// && evaluates validateInvoice first, so validation runs on every tap, even while a submit
		// is pending.
		if (InvoiceCreateActivity.validateInvoice(invoiceCreateActivity) && !InvoiceCreateActivity.getSubmitting(invoiceCreateActivity).get()) {
			final String comment = InvoiceCreateActivity.getDescField(invoiceCreateActivity).getText().toString();
			final String name = InvoiceCreateActivity.getNameField(invoiceCreateActivity).getText().toString();
			final String amount = InvoiceCreateActivity.getAmountField(invoiceCreateActivity).getText().toString();
			final String image = InvoiceCreateActivity.getPhoto(invoiceCreateActivity) != null ? ImageUtils.encodeBitmapToBase64(InvoiceCreateActivity.getPhoto(invoiceCreateActivity)) : "";
			// The flag is raised before the request runs, so further taps are ignored until the
			// response handler or InvoiceCreateSubmitCallback clears it.
			InvoiceCreateActivity.getSubmitting(invoiceCreateActivity).set(true);
			final Request request = RequestFactory.createSocialAccountRequest(0, name, amount, comment, InvoiceCreateActivity.getContactsController(invoiceCreateActivity)
					.getPayers(), image);
			invoiceCreateActivity.executeRequest(request, InvoiceCreateActivity.getPhotoCallback(invoiceCreateActivity));
		}
	}

}
