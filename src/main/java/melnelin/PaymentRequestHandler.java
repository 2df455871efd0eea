/*
 * Handles responses to payment and favorite-edit requests for a payment screen. For a payment, the
 * result code picks one path: success, a redirect to the card payment screen, a dictionary or
 * identity refresh, the fraud-check screen, or general failure handling. For a favorite edit,
 * success publishes a Favorites update and closes the screen with a toast. The base class's
 * progress display is turned off, and each branch decides for itself whether to hide the screen's
 * progress dialog.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.service.CreditCardPayActivity;
import com.torrelio.ui.service.PaymentActionsListener;
import com.torrelio.ui.service.PaymentFraudActivity;
import com.torrelio.util.UpdateKind;

public class PaymentRequestHandler extends BaseRequestHandler {
    final PaymentActionsListener listener2;

    /**
     * The second argument is ignored; this constructor only delegates.
     */
    public PaymentRequestHandler(PaymentActionsListener listener, OutdatedMetadataListener obj) {
        this(listener);
    }

    private PaymentRequestHandler(PaymentActionsListener listener) {
        super(listener, new PaymentFinishCallback(listener), RequestType.FavoriteEdit, RequestType.Payment);
        listener2 = listener;
        // With base progress off, the branches that end the wait call hideProgressDialog
        // themselves, while the dictionary, identity and fraud branches leave the dialog alone
        // here.
        setShowProgress(false);
    }

    @Override
    public void handleResponse(Request request, Bundle bundle) {
        switch (request.getType()) {
            case Payment:
                OperationResult paymentResult = (OperationResult) bundle.getParcelable("com.torrelio.data.extras.operationResult");
                // The checks run in order and the first one that passes picks the branch.
                // MultiStepSrvNotFoundData and MultiStepSrvParametersNeeded are listed together
                // with Ok, so they take the success path.
                if (isResultOk(paymentResult, ResponseCode.MultiStepSrvNotFoundData, ResponseCode.MultiStepSrvParametersNeeded, ResponseCode.Ok)) {
                    listener2.hideProgressDialog();
                    listener2.onPaymentSuccess(bundle);
                    return;
                } else if (isResultOk(paymentResult, ResponseCode.TDSRedirect)) {
                    listener2.hideProgressDialog();
                    listener2.trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_success);
                    Intent cardPayIntent = new Intent(listener2, CreditCardPayActivity.class);
                    cardPayIntent.putExtra("intentCardPayRedirect", paymentResult);
                    ActionBar actionBar = listener2.getSupportActionBar();
                    if (actionBar != null) {
                        // The title is added only when an action bar exists; String.valueOf turns
                        // a null title into the text "null".
                        cardPayIntent.putExtra("intentCardPayTitle", String.valueOf(actionBar.getTitle()));
                    }
                    // The card payment screen reports back under the payment request code, not the
                    // 1001 used for the fraud screen.
                    listener2.startActivityForResult(cardPayIntent, PaymentActionsListener.getPaymentRequestCode());
                    return;
                } else if (isResultOk(paymentResult, ResponseCode.OutDatedMetadata, ResponseCode.InvalidComission)) {
                    listener2.trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_failure);
                    // Both codes take the dictionary update path, which receives the result
                    // details.
                    PaymentActionsListener.applyDictionaryUpdate(listener2, paymentResult.getDetails());
                    return;
                } else if (isResultOk(paymentResult, ResponseCode.WrongIdentity)) {
                    PaymentActionsListener.applyIdentityUpdate(listener2, paymentResult.getDetails());
                    return;
                } else if (isResultOk(paymentResult, ResponseCode.FraudLimitExceeded)) {
                    // The fraud screen opens with request code 1001 and the payment's minimum
                    // amount. The code-error branch below also passes the result, so a
                    // FraudCodeExpired result reaches the screen.
                    PaymentFraudActivity.startActivityForResult(listener2, 1001, listener2.payment.getMinAmount());
                    return;
                } else if (isResultOk(paymentResult, ResponseCode.FraudCodeIsWrong, ResponseCode.FraudCodeExpired, ResponseCode.FraudCodeExceeded)) {
                    PaymentFraudActivity.startActivityForResult(listener2, 1001, listener2.payment.getMinAmount(),
                            paymentResult);
                    return;
                } else {
                    // Any other code ends the wait, logs a payment failure event and leaves the
                    // result to the base type-result handling.
                    listener2.hideProgressDialog();
                    listener2.trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_failure);
                    onTypeResult(request.getType(), paymentResult);
                    return;
                }
            case FavoriteEdit:
                // The dialog is hidden before the result is read, so it closes on both success and
                // failure.
                listener2.hideProgressDialog();
                OperationResult favoriteResult = (OperationResult) bundle.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(favoriteResult, new ResponseCode[0])) {
                    MelneLinApplication.update(UpdateKind.Favorites);
                    listener2.trackEvent(R.string.analytics_group_favourites, R.string.analytics_event_favourites_template_add);
                    listener2.finishAddedToFavorites();
                    ToastUtils.showStringToast(R.string.favorite_message_created, 1);
                    return;
                }
                onTypeResult(request.getType(), favoriteResult);
                return;
            default:
                return;
        }
    }

    @Override
    public void notifyListener() {
        // Only a FavoritePayment reacts, by running updateTypeList; any other payment is left
        // unchanged.
        if (listener2.payment instanceof FavoritePayment) {
            ((FavoritePayment) listener2.payment).updateTypeList();
        }
    }
}
