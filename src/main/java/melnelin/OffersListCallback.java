/*
 * Request callback for OffersListActivity that reloads the list when requests start, after the
 * base class's own handling. The per-request and per-type notifications are overridden with empty
 * bodies, so the base behaviour for them does not run.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.unicom.bankcheck.check.OffersListActivity;

public class OffersListCallback extends RequestCallbackBase {

    final OffersListActivity activity;

    public OffersListCallback(OffersListActivity activity) {
        // No completion listener is given.
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public void onRequestFailed(Request request, int code) {}

    @Override
    public void onRequestSucceeded(Request request, Bundle bundle) {}

    @Override
    public void onRequestStarted(Request request) {}

    @Override
    public void onTypeFinished(RequestType type, OperationResult result) {}

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        OffersListActivity.reload(activity);
    }
}
