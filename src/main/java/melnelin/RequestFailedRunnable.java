/*
 * Runs its owner's handleRequestError with the stored request wherever the runnable is posted;
 * RequestCallbackBase posts it to the main thread.
 */
package melnelin;

import com.torrelio.data.request.Request;

class RequestFailedRunnable implements Runnable {
    final RequestCallbackBase owner;
    final Request request;

    RequestFailedRunnable(RequestCallbackBase owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.handleRequestError(request);
    }

}
