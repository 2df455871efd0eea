/*
 * Reacts to the account description and invoices reply for InvoiceViewActivity. It stores the
 * account info from the result, then refreshes the content and fills defaults; other request types
 * are ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.SocialAccountResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.invoice.InvoiceViewActivity;

public class InvoiceViewResponseHandler extends BaseRequestHandler {

    final InvoiceViewActivity invoiceViewActivity;

    private InvoiceViewResponseHandler(final InvoiceViewActivity invoiceViewActivity) {
        // Unlike the create and edit handlers, this one passes no request types or callback to the
        // base handler.
        super(invoiceViewActivity);
        this.invoiceViewActivity = invoiceViewActivity;
    }

    // The listener argument is not used.
    public InvoiceViewResponseHandler(final InvoiceViewActivity invoiceViewActivity, final InvoiceViewLayoutListener listener) {
        this(invoiceViewActivity);
    }

    @Override
    protected void handleResponse(final Request request, final Bundle resultData) {
        switch (request.getRequestType()) {
            case SocialAccountDescriptionAndInvoices:
                // With null resultData the stored account is left as it was, but refreshContent
                // and populateDefault still run.
                if (resultData != null) {
                    final SocialAccountResult result = resultData.getParcelable("com.torrelio.data.extras.operationResult");
                    InvoiceViewActivity.setSocialAccount(invoiceViewActivity, result.getAccountInfo());
                }
                InvoiceViewActivity.refreshContent(invoiceViewActivity);
                InvoiceViewActivity.populateDefault(invoiceViewActivity);
                break;
        }
    }
}
