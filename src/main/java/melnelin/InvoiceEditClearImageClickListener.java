/*
 * Puts the edit-invoice screen back into its no-photo state. It hides the preview and the delete
 * button, shows the add-photo button, and clears both the image on screen and the stored photo.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.invoice.InvoiceEditActivity;

public class InvoiceEditClearImageClickListener implements View.OnClickListener {

	final InvoiceEditActivity invoiceEditActivity;

	public InvoiceEditClearImageClickListener(final InvoiceEditActivity invoiceEditActivity) {
		this.invoiceEditActivity = invoiceEditActivity;
	}

	@Override
	public void onClick(final View v) {
		invoiceEditActivity.photoLayout.setVisibility(View.GONE);
		invoiceEditActivity.deletePhotoButton.setVisibility(View.GONE);
		invoiceEditActivity.photoButton.setVisibility(View.VISIBLE);
		invoiceEditActivity.photoContainer.setImageBitmap(null);
		// With the photo null, InvoiceEditSaveClickListener sends an empty string as the image.
		invoiceEditActivity.photo = null;
	}
}
