/*
 * Handles the response to a multi-step service check. On success it reads the check state. For NEW
 * or UNKNOWN, or when the launching intent asked to skip the initial dialog, it hands the state
 * straight to the activity. For any other state it shows a yes/no dialog under the retry request
 * code, asking whether to start new or continue. On failure it publishes a MultiStepPayments
 * update, hides the waiting view and the content, and passes the result to the base type-result
 * handling.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo.State;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.service.MultiStepPaymentActivity;
import com.torrelio.util.UpdateKind;

public final class MultiStepCheckRequest extends BaseRequestHandler {
    final MultiStepPaymentActivity activity;

    /**
     * The second argument is ignored; this constructor only delegates.
     */
    public MultiStepCheckRequest(MultiStepPaymentActivity activity, MultiStepNextListener obj) {
        this(activity);
    }

    public MultiStepCheckRequest(MultiStepPaymentActivity activity) {
        super(activity, activity, new MultiStepCheckFinishCallback(activity), RequestType.MultiStepSrvCheck);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        MultiStepSrvCheckResult checkResult = (MultiStepSrvCheckResult) bundle.getParcelable("BUNDLE_EXTRA_MULTI_STEP_SRV_OPERATION_RESULT");
        if (isResultOk(checkResult, new ResponseCode[0])) {
            State state = checkResult.getState();
            boolean skipDialog = false;
            if (activity.getIntent().hasExtra("additionalParams")) {
                Bundle additionalParams = activity.getIntent().getBundleExtra("additionalParams");
                // A missing key reads as false, so the dialog is shown. The key is then removed
                // from the bundle read here.
                skipDialog = additionalParams.getBoolean("BUNDLE_WITHOUT_INITIAL_DIALOG", false);
                additionalParams.remove("BUNDLE_WITHOUT_INITIAL_DIALOG");
            }
            // For example, a PROVIDER_ANSWER_WAITING state shows the dialog unless the intent
            // carried the skip flag set to true.
            if (state == State.NEW || state == State.UNKNOWN || skipDialog) {
                MultiStepPaymentActivity.handleStateResult(activity, state, checkResult);
                return;
            } else {
                // The response bundle is handed to the dialog together with the title, the message
                // and the new and continue button texts.
                DialogHelper.showYesNoDialogWithOptions(activity, MultiStepPaymentActivity.retryRequestId,
                        R.string.dialog_title_info, R.string.multi_step_clear_dialog,
                        R.string.multi_step_clear_dialog_new, R.string.multi_step_clear_dialog_continue,
                        bundle, false);
                return;
            }
        }
        MelneLinApplication.update(UpdateKind.MultiStepPayments);
        MultiStepPaymentActivity.hideWaitingView(activity);
        UiUtils.setVisible(activity.contentView, false);
        onTypeResult(request.getType(), checkResult);
    }
}
