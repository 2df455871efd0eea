/*
 * Puts the invoice-create screen back into its no-photo state. It hides the photo preview and its
 * delete button, shows the add-photo button again, and drops both the stored bitmap and the image
 * in the preview.
 */
package melnelin;

import android.graphics.Bitmap;
import android.view.View;

import com.torrelio.ui.invoice.InvoiceCreateActivity;

public class ClearInvoiceImageClickListener implements View.OnClickListener {

	final InvoiceCreateActivity invoiceCreateActivity;

	public ClearInvoiceImageClickListener(final InvoiceCreateActivity invoiceCreateActivity) {
		this.invoiceCreateActivity = invoiceCreateActivity;
	}

	@Override
	public void onClick(final View view) {
		InvoiceCreateActivity.getPhotoLayout(invoiceCreateActivity).setVisibility(View.GONE);
		InvoiceCreateActivity.getDeletePhotoButton(invoiceCreateActivity).setVisibility(View.GONE);
		InvoiceCreateActivity.getPhotoButton(invoiceCreateActivity).setVisibility(View.VISIBLE);
		// With the photo null, SubmitInvoiceClickListener sends an empty string as the image.
		InvoiceCreateActivity.setPhoto(invoiceCreateActivity, (Bitmap) null);
		InvoiceCreateActivity.getPhotoContainer(invoiceCreateActivity).setImageBitmap(null);
	}
}
