/*
 * Carries a request and its extras to wherever it is posted, where the owner's showCustomError
 * shows a dialog for them.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;

class CustomErrorRunnable implements Runnable {
    final RequestCallbackBase owner;
    final Request request;
    final Bundle bundle;

    CustomErrorRunnable(RequestCallbackBase owner, Request request, Bundle bundle) {
        this.owner = owner;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        owner.showCustomError(request, bundle);
    }

}
