/*
 * Saves changes to an existing invoice. When the form validates, it reads the name and
 * description, encodes any photo to Base64, and builds a social account edit request for this
 * account's id. It then runs that request with the activity's data listener.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.invoice.InvoiceEditActivity;

public class InvoiceEditSaveClickListener implements View.OnClickListener {

    final InvoiceEditActivity invoiceEditActivity;

    public InvoiceEditSaveClickListener(final InvoiceEditActivity invoiceEditActivity) {
        this.invoiceEditActivity = invoiceEditActivity;
    }

    @Override
    public void onClick(final View v) {
        if (InvoiceEditActivity.validateForm(invoiceEditActivity)) {
            final String name = InvoiceEditActivity.getNameField(invoiceEditActivity).getText().toString();
            final String description = InvoiceEditActivity.getDescField(invoiceEditActivity).getText().toString();
            // A missing photo is sent as an empty string, the same value the create flow uses.
            final String photo = invoiceEditActivity.photo != null ? ImageUtils.encodeBitmapToBase64(invoiceEditActivity.photo) : "";
            final Request request = RequestFactory.socialAccountEditRequest(InvoiceEditActivity.getSocialAccountId(invoiceEditActivity), name, description, photo);
            invoiceEditActivity.executeRequest(request, InvoiceEditActivity.getDataListener(invoiceEditActivity), true);
        }
    }
}
