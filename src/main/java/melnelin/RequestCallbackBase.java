/*
 * Posts the user-facing work for each request event to the main thread as a small runnable that
 * calls back into this object. Every dialog method passes retryAction to the dialog. A failed
 * request also offers a retry that runs the request again through the handler set by
 * attachHandler.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;

public class RequestCallbackBase implements RequestListener2 {
    protected final MelneLinActivity activity;
    private final OnCompleteListener retryAction;
    /**
     * Set by attachHandler and read by RetryRequestAction, so a retry that runs before
     * attachHandler passes null.
     */
    RequestHandler callback;

    public RequestCallbackBase(MelneLinActivity activity, OnCompleteListener retryAction) {
        this.activity = activity;
        this.retryAction = retryAction;
    }

    @Override
    public void attachHandler(RequestHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onTypeFinished(RequestType type, OperationResult requestResult) {
        // The result may be null; the posted runnable then falls back to the generic processing
        // error.
        UiUtils.postOnMainThread(new ResultErrorRunnable(this, requestResult));
    }

    @Override
    public void onRequestFailed(Request request, int errorCode) {
        UiUtils.postOnMainThread(new ShowErrorRunnable(this, request, errorCode));
    }

    @Override
    public void onRequestStarted(Request request) {
        UiUtils.postOnMainThread(new RequestFailedRunnable(this, request));
    }

    @Override
    public void onRequestAuthError(Request request, Bundle extra) {
    }

    @Override
    public void onRequestSucceeded(Request request, Bundle extra) {
        UiUtils.postOnMainThread(new CustomErrorRunnable(this, request, extra));
    }

    @Override
    public void onRequestsStarted() {
    }

    protected void handleRequestError(Request request) {
        // Both branches reach showProcessingDialog. Its base version ignores the arguments and
        // shows the same internal-processing message; subclasses can override it to use the
        // request.
        if (request == null) {
            showProcessingDialog(null, null);
        } else {
            showProcessingDialog(request, request.getRequestType());
        }
    }

    protected void showProcessingDialog(Request request, RequestType type) {
        DialogHelper.showErrorDialogWithCallback(activity, activity.getString(R.string.processing_common_internal), retryAction);
    }

    protected void showRetryDialog(Request request, int errorCode) {
        // The retry action keeps this object as its owner so it can reach the activity and the
        // attached handler.
        activity.showErrorDialog(errorCode, new RetryRequestAction(this, request), retryAction);
    }

    protected void showErrorMessage(String details) {
        DialogHelper.showErrorDialogWithCallback(activity, details, retryAction);
    }

    protected void showCustomError(Request request, Bundle extra) {
        DialogHelper.showErrorDialogWithCallback(activity, "Custom error", retryAction);
    }
}
