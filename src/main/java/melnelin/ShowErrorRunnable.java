/*
 * Carries a failed request and its error code to wherever it is posted, where the owner shows its
 * retry dialog for them.
 */
package melnelin;

import com.torrelio.data.request.Request;

class ShowErrorRunnable implements Runnable {
    final RequestCallbackBase owner;
    final Request request;
    final int errorCode;

    ShowErrorRunnable(RequestCallbackBase owner, Request request, int errorCode) {
        this.owner = owner;
        this.request = request;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        owner.showRetryDialog(request, errorCode);
    }

}
