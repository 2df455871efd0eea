/*
 * Runnable posted on success by ProgressRequestHandler. It holds the request and response bundle,
 * hides the progress dialog if showProgress is set, and only then passes both to handleResponse.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;

class RequestCompleteTask implements Runnable {

    final ProgressRequestHandler owner;

    final Request request;

    final Bundle bundle;

    RequestCompleteTask(ProgressRequestHandler owner, Request request, Bundle bundle) {
        this.owner = owner;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (owner.showProgress) {
            owner.activity.hideProgressDialog();
        }
        owner.handleResponse(request, bundle);
    }

}
