/*
 * Runs when the retry in an error dialog is chosen. It executes the same request again on the
 * owner's activity with the owner's attached handler, and does nothing when the activity is null.
 */
package melnelin;

import com.torrelio.data.request.Request;

class RetryRequestAction implements OnCompleteListener {
    final RequestCallbackBase owner;
    final Request request;

    RetryRequestAction(RequestCallbackBase owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onComplete() {
        if (null != owner.activity) {
            owner.activity.executeRequest(request, owner.callback);
        }
    }

}
