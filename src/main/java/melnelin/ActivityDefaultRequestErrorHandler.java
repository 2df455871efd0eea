package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;

/**
 * Request callback of a screen: shows the default error dialogs of RequestCallbackBase and, right
 * after any of them, runs handleAnyError so the screen can reset its own state (a spinner, say).
 * retryAction, which may be null, runs when the user closes the dialog.
 */
public class ActivityDefaultRequestErrorHandler extends RequestCallbackBase {

    public ActivityDefaultRequestErrorHandler(MelneLinActivity activity, OnCompleteListener retryAction) {
        super(activity, retryAction);
    }

    /**
     * Called on the main thread after the dialog of a failed request is shown. Subclasses add their
     * own handling.
     */
    protected void handleAnyError() {
    }

    @Override
    protected void showProcessingDialog(Request request, RequestType type) {
        super.showProcessingDialog(request, type);
        handleAnyError();
    }

    @Override
    protected void showRetryDialog(Request request, int errorCode) {
        super.showRetryDialog(request, errorCode);
        handleAnyError();
    }

    @Override
    protected void showErrorMessage(String details) {
        super.showErrorMessage(details);
        handleAnyError();
    }

    @Override
    protected void showCustomError(Request request, Bundle extra) {
        super.showCustomError(request, extra);
        handleAnyError();
    }
}
