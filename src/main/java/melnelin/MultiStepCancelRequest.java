/*
 * Handles the response to a multi-step service cancel request. Every response first publishes a
 * MultiStepPayments update. On success, the request's HOME_PAGE_AFTER_CANCEL flag decides whether
 * the home page opens or the activity goes back to the NEW state, and a cancelled toast follows
 * either way. Otherwise the handler hides the waiting view and passes the result to the base
 * type-result handling. The base class gets a MultiStepFinishCallback, whose completion finishes
 * the activity.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.MultiStepSrvCancelResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.service.MultiStepPaymentActivity;
import com.torrelio.util.UpdateKind;

public final class MultiStepCancelRequest extends BaseRequestHandler {
    final MultiStepPaymentActivity activity;

    /**
     * The second argument is ignored; this constructor only delegates.
     */
    public MultiStepCancelRequest(MultiStepPaymentActivity activity, MultiStepNextListener obj) {
        this(activity);
    }

    public MultiStepCancelRequest(MultiStepPaymentActivity activity) {
        super(activity, activity, new MultiStepFinishCallback(activity), RequestType.MultiStepSrvCancel);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        MultiStepSrvCancelResult operationResult = (MultiStepSrvCancelResult) bundle.getParcelable("com.torrelio.data.extras.operationResult");
        // The update is published before the result is checked, so it also goes out when the
        // cancel fails.
        MelneLinApplication.update(UpdateKind.MultiStepPayments);
        if (isResultOk(operationResult, new ResponseCode[0])) {
            if (request.getBoolean("HOME_PAGE_AFTER_CANCEL")) {
                Intent serviceIntent = new Intent(activity, HomePageActivityNew.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing home
                // page instance, this screen included.
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(serviceIntent);
            } else {
                MultiStepPaymentActivity.applyState(activity, MultiStepSrvShortCheckInfo.State.NEW);
            }
            ToastUtils.showStringToast(R.string.multi_step_check_cancel, 1);
            return;
        }
        MultiStepPaymentActivity.hideWaitingView(activity);
        onTypeResult(request.getType(), operationResult);
    }
}
