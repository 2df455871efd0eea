/*
 * Handles responses to three request types: removing a social account by owner, paying an invoice
 * and cancelling an invoice by participant. Each branch reads the OperationResult from the
 * response bundle and hides the progress dialog. On success it removes the account, reloads the
 * invoices or removes the invoice. Every failure resets the activity's account id to 0. A payment
 * refused for not enough money then shows a refill dialog, and any other failure passes the result
 * to onTypeResult.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.invoices.InvoicesActivity;

public final class InvoicesResponseHandler extends BaseRequestHandler {
    final InvoicesActivity activity;

    public InvoicesResponseHandler(InvoicesActivity activity,
                                   InvoicesUpdateListener updateListener) {
        this(activity);
    }

    /**
     * The array given to the base constructor lists the request types, and handleResponse has a
     * case for each of them.
     */
    private InvoicesResponseHandler(InvoicesActivity activity) {
        super(activity, new RequestType[] {
                RequestType.CancelInvoiceByParticipant,
                RequestType.RemoveSocialAccountByOwner,
                RequestType.PaymentForInvoice
        });
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle data) {
        switch(request.getRequestType()) {
            case RemoveSocialAccountByOwner:
                OperationResult result = data.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                // isResultOk is called here with no extra codes; the payment branch calls it again
                // with NotEnoughMoney to pick out that outcome.
                if(isResultOk(result, new ResponseCode[0])) {
                    activity.onSocialAccountRemoved(request.getLong("accountId"));
                } else {
                    InvoicesActivity.setAccountId(activity, 0L);
                    onTypeResult(request.getRequestType(), result);
                }
                break;

            case PaymentForInvoice:
                result = data.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                if(isResultOk(result, new ResponseCode[0])) {
                    activity.trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_invoice_pay_success);
                    activity.reloadInvoices();
                } else {
                    if(isResultOk(result, new ResponseCode[]{ResponseCode.NotEnoughMoney})) {
                        activity.trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_invoice_pay_not_enough_money);
                        InvoicesActivity.setAccountId(activity, 0L);

                        // The dialog is skipped when the activity is dead, but the analytics event
                        // and the account id reset still happen.
                        if(!activity.isDead()) {
                            String msg;
                            // The result's details take precedence over the default
                            // not-enough-money text; a null or empty details string falls back to
                            // the resource.
                            if(TextUtils.isEmpty(result.getDetails())) {
                                msg = activity.getString(R.string.invoice_error_not_enough_money);
                            } else {
                                msg = result.getDetails();
                            }

                            // The dialog uses the activity's refill dialog id, so the activity's
                            // dialog handling decides what a yes answer does.
                            DialogHelper.showYesNoDialogText(activity, InvoicesActivity.refillDialogId, activity.getString(R.string.app_name), msg);
                        }
                    } else {
                        InvoicesActivity.setAccountId(activity, 0L);
                        onTypeResult(request.getRequestType(), result);
                    }
                }
                break;

            case CancelInvoiceByParticipant:
                result = data.getParcelable("com.torrelio.data.extras.operationResult");
                this.activity.hideProgressDialog();
                if(isResultOk(result, new ResponseCode[0])) {
                    this.activity.trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_invoice_reject_success);
                    // The invoice id is taken from the original request, not from the response
                    // data.
                    long invoiceId = request.getLong("invoiceId");
                    this.activity.removeInvoice(invoiceId);
                } else {

                    activity.hideProgressDialog();
                    InvoicesActivity.setAccountId(activity, 0L);
                    onTypeResult(request.getRequestType(), result);
                }
        }

    }
}
