/*
 * Handles the server reply to a fraud-check SMS resend for a PaymentFraudActivity. On a successful
 * result it restarts the activity's SMS reader window, schedules the repeat action again and shows
 * a resend toast. Any other result goes to the base handler's per-type result handling.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.service.PaymentFraudActivity;

public final class PaymentFraudResendHandler
        extends BaseRequestHandler {
    final PaymentFraudActivity activity;

    /**
     * The runnable argument is not kept; only the activity is stored and used.
     */
    public PaymentFraudResendHandler(PaymentFraudActivity activity, FraudPaymentRunnable runnable) {
        this(activity);
    }

    private PaymentFraudResendHandler(PaymentFraudActivity activity) {
        super(activity, activity, RequestType.PaymentFraudResendSms);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        // getParcelable gives null when the bundle has no value under this key, so result may be
        // null here.
        OperationResult result = bundle.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result, new ResponseCode[0])) {
            // The SMS watch starts over for the new code: the old window is closed, then a new one
            // opens from now.
            PaymentFraudActivity.getSmsReader(activity).onTimeout();
            PaymentFraudActivity.getSmsReader(activity).onUserActivity();
            PaymentFraudActivity.scheduleRepeatAction(activity);
            ToastUtils.showStringToast(R.string.fraud_sms_resend_notification, 0);
        } else {
            onTypeResult(request.getType(), result);
        }
    }
}
