/*
 * Turns an operation result into an error message. A null result gets the generic error; otherwise
 * the result's own details are shown, or the user message of its response code when the details
 * are empty.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.model.OperationResult;
import com.torrelio.protocol.ResponseCode;

class ResultErrorRunnable implements Runnable {
    final RequestCallbackBase owner;
    final OperationResult result;

    ResultErrorRunnable(RequestCallbackBase owner, OperationResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (null == result) {
            owner.handleRequestError(null);
        } else {
            String details = result.getDetails();
            // Null or empty details fall back to the text resource tied to the response code, and
            // the code's name is logged first.
            if (TextUtils.isEmpty(details)) {
                final ResponseCode code = result.getResponseCode2();
                MelneLinLog.logDebugLocation(code.name());
                details = owner.activity.getString(code.getUserMessage());
            }
            owner.showErrorMessage(details);
        }
    }
}
