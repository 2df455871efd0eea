/*
 * Handles responses to the three MDM activation requests (resend SMS, SMS code, card PIN and link)
 * and drives the activation activity. On success the flow moves on according to the request type.
 * Known error codes either trigger a new SMS or mark the activity to close, and shouldFinish
 * carries that choice to the MdmActivationFinishListener installed in the constructor. Connection
 * and auth failures redraw the current step on the UI thread.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.data.model.MdmCardActivationResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.mdm.MdmActivationActivity;
import com.torrelio.ui.mdm.MdmActivationActivity.Step;

/**
 * MDM card activation request handler class
 */
public class MdmActivationRequestListener extends BaseRequestHandler {
    final MdmActivationActivity activity;
    /**
     * Read by MdmActivationFinishListener on completion; set in handleResponse and reset to false
     * in notifyListener.
     */
    boolean shouldFinish;

    public MdmActivationRequestListener(MdmActivationActivity activity) {
        super(activity, RequestType.MdmActivationResendSms, RequestType.MdmActivationSmsCode,
                RequestType.MdmActivationCardPinAndLink);
        this.activity = activity;
        setCallback(new MdmActivationFinishListener(this, activity));
    }

    private void scheduleNotify() {
        activity.runOnUiThread(new MdmActivationUpdateTask(this));
    }

    @Override
    public void handleResponse(Request request, Bundle extras) {
        // Cleared first so that every response, whatever its outcome, ends the in-flight state.
        MdmActivationActivity.setRequestInFlight(activity, false);
        OperationResult result = extras.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result)) {
            switch (request.getRequestType()) {
                case MdmActivationResendSms:
                    // The cast relies on resend-SMS results being MdmCardActivationResult; its
                    // card id is kept as the request id and its activation code as the session id.
                    MdmCardActivationResult mdmCardActivationResult = (MdmCardActivationResult) result;
                    MdmActivationActivity.setRequestId(activity, mdmCardActivationResult.getCardId());
                    MdmActivationActivity.setSessionId(activity, mdmCardActivationResult.getActivationCode());
                    break;
                case MdmActivationSmsCode:
                    MdmActivationActivity.invokeShowStep(activity, Step.CardPin);
                    break;
                case MdmActivationCardPinAndLink:
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_LINKING_SUCCESS", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    ToastUtils.showStringToast(R.string.mdm_activation_success, Toast.LENGTH_LONG);
                    break;
            }
        } else if (isResultOk(result, ResponseCode.MdmSmsCodeExpired, ResponseCode.MdmSmsCodeWrong, ResponseCode.MdmSessionExpired)) {
            activity.resendSms();
            shouldFinish = false;
            onTypeResult(request.getRequestType(), result);
        } else if (isResultOk(result, ResponseCode.MdmUnknownError, ResponseCode.MdmCardNotReady, ResponseCode.MdmCardUnknown)) {
            shouldFinish = true;
            onTypeResult(request.getRequestType(), result);
        } else if (request.getRequestType() == RequestType.MdmActivationCardPinAndLink) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_LINKING_SUCCESS", false);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            ToastUtils.showToast(activity.getString(R.string.mdm_activation_success_without_linking), Toast.LENGTH_LONG);
        } else {
            shouldFinish = true;
            onTypeResult(request.getRequestType(), result);
        }
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
        // The reset comes after super.notifyListener, so the value set by handleResponse is still
        // in place during that call and the next response starts from false.
        shouldFinish = false;
        MdmActivationActivity.setRequestInFlight(activity, false);
    }

    @Override
    public void onConnectionError(Request request, int reason) {
        super.onConnectionError(request, reason);
        // No response is handled on these paths, so the current step is re-shown through
        // MdmActivationUpdateTask on the UI thread.
        scheduleNotify();
    }

    @Override
    public void onAuthRequired(Request request) {
        super.onAuthRequired(request);
        scheduleNotify();
    }

}
