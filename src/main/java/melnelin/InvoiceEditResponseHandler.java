/*
 * Handles two reply types for InvoiceEditActivity. On success, an edit-operation reply closes the
 * screen, after either setting RESULT_OK for a caller that started it for a result or, when there
 * is no caller, opening InvoicesActivity. On failure it goes to onTypeResult and the screen stays
 * open. A reply carrying the account description and invoices swaps the progress bar for the edit
 * form and hands the data to the activity.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.invoice.InvoiceEditActivity;
import com.torrelio.ui.invoices.InvoicesActivity;

public final class InvoiceEditResponseHandler extends BaseRequestHandler {

    final InvoiceEditActivity invoiceEditActivity;

    // The listener argument is not used.
    public InvoiceEditResponseHandler(final InvoiceEditActivity invoiceEditActivity, final InvoiceEditSaveClickListener listener) {
        this(invoiceEditActivity);
    }

    private InvoiceEditResponseHandler(final InvoiceEditActivity invoiceEditActivity) {
        // Both request types that handleResponse switches on are passed to the base handler here.
        super(invoiceEditActivity, RequestType.SocialAccountEditOperation, RequestType.SocialAccountDescriptionAndInvoices);
        this.invoiceEditActivity = invoiceEditActivity;
    }

    @Override
    public void handleResponse(final Request request, final Bundle resultData) {
        switch (request.getRequestType()) {
            case SocialAccountEditOperation:
                final OperationResult operationResult = resultData.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(operationResult)) {
                    // getCallingActivity is non-null only when this screen was started for a
                    // result, so that caller gets RESULT_OK; otherwise the invoices list is opened
                    // before finishing.
                    if (invoiceEditActivity.getCallingActivity() != null) {
                        invoiceEditActivity.setResult(Activity.RESULT_OK);
                    } else {
                        final Intent intent = new Intent(invoiceEditActivity, InvoicesActivity.class);
                        invoiceEditActivity.startActivity(intent);
                    }
                    invoiceEditActivity.finish();
                } else {
                    onTypeResult(request.getRequestType(), operationResult);
                }
                break;
            case SocialAccountDescriptionAndInvoices:
                // The form is made visible before onAccountResult fills it from resultData.
                invoiceEditActivity.findViewById(R.id.progressBarInvoice).setVisibility(View.GONE);
                invoiceEditActivity.findViewById(R.id.rootEditInvoice).setVisibility(View.VISIBLE);
                InvoiceEditActivity.onAccountResult(invoiceEditActivity, resultData);
                break;
        }
    }
}
