/*
 * Handles a multi-step check response that is used to poll the state. Unlike the check request
 * handler, it gives its base no finish callback and shows no dialog. A successful result goes
 * straight to the activity's state handling. A failure, or a notifyListener call, puts the
 * activity in the PROVIDER_ANSWER_WAITING state.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo.State;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.service.MultiStepPaymentActivity;

public final class MultiStepStateCheckRequest extends BaseRequestHandler {
    final MultiStepPaymentActivity activity;

    /**
     * The second argument is ignored; this constructor only delegates.
     */
    public MultiStepStateCheckRequest(MultiStepPaymentActivity activity, MultiStepNextListener obj) {
        this(activity);
    }

    public MultiStepStateCheckRequest(MultiStepPaymentActivity activity) {
        super(activity, activity, RequestType.MultiStepSrvCheck);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        MultiStepSrvCheckResult checkResult = (MultiStepSrvCheckResult) bundle.getParcelable(
                "BUNDLE_EXTRA_MULTI_STEP_SRV_OPERATION_RESULT");
        if (isResultOk(checkResult, new ResponseCode[0])) {
            State state = checkResult.getState();
            MultiStepPaymentActivity.handleStateResult(activity, state, checkResult);
            return;
        }
        // A failed poll counts as still waiting rather than as an error, so the base type-result
        // handling is not called here.
        MultiStepPaymentActivity.applyState(activity, State.PROVIDER_ANSWER_WAITING);
    }

    @Override
    public void notifyListener() {
        MultiStepPaymentActivity.applyState(activity, State.PROVIDER_ANSWER_WAITING);
    }
}
