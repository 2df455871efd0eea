/*
 * Handles the reply to a renewal payment request for RenewalListActivity. A plain success
 * refreshes the profile, shows an accepted toast and finishes the activity with RESULT_OK. A
 * RenewalRedirect result opens RenewalExternalActivity with the result and the selected service's
 * localized name, and RenewalRedirectCallback finishes the same way when that screen returns. Any
 * other result goes to the base per-type handling.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.refill.RenewalExternalActivity;
import com.torrelio.ui.service.RenewalListActivity;
import com.torrelio.util.UpdateKind;

public class RenewalPaymentHandler extends BaseRequestHandler {
    final RenewalListActivity activity;

    /**
     * The listener argument is not stored; only the activity is kept for the response steps.
     */
    public RenewalPaymentHandler(RenewalListActivity activity, RenewalUpdateListener listener) {
        this(activity);
    }

    private RenewalPaymentHandler(RenewalListActivity activity) {
        super(activity, RequestType.PaymentRenewal);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle data) {
        final OperationResult result = data.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result)) {
            MelneLinApplication.update(UpdateKind.Profile);
            ToastUtils.showStringToast(R.string.payment_status_accepted, Toast.LENGTH_LONG);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (isResultOk(result, ResponseCode.RenewalRedirect)) {
            Intent intent = new Intent(activity, RenewalExternalActivity.class);
            intent.putExtra("INTENT_RENEWAL_REDIRECT", result);
            intent.putExtra("INTENT_RENEWAL_TITLE",
                    LocalizationManager.getInstance().getLocalizedText(RenewalListActivity.getRenewalSelection(activity).getServiceInfo().getName()));
            UiUtils.startActivityWithCallback(activity, intent, new RenewalRedirectCallback(this));
        } else {
            onTypeResult(request.getType(), result);
        }
    }
}
