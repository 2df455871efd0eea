/*
 * Base for handlers that show a progress dialog while requests run. On success, the parent's
 * bookkeeping runs first. Then a RequestCompleteTask is posted to the main thread, which hides the
 * dialog and calls handleResponse. Failure paths through onRequestHandled post a HideProgressTask
 * instead, but only when completion succeeded. Both tasks read showProgress when they run, so
 * changing it affects tasks already posted.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.List;

public abstract class ProgressRequestHandler extends RequestHandler {

    final MelneLinActivity activity;

    boolean showProgress = true;

    protected ProgressRequestHandler(MelneLinActivity activity, RequestListener2 listener,  List<RequestType> requestTypes) {
        super(activity.getRequestUtils(), listener, requestTypes);
        this.activity = activity;
    }

    protected ProgressRequestHandler(MelneLinActivity activity, RequestListener2 listener,
                                 RequestType... requestTypes) {
        super(activity.getRequestUtils(), listener, requestTypes);
        this.activity = activity;
    }

    protected ProgressRequestHandler(MelneLinActivity activity, RequestType... requestTypes) {
        // The cast selects the OnCompleteListener overload, so even a null callback gets a
        // RequestCallbackBase listener.
        this(activity, (OnCompleteListener)null, requestTypes);
    }

    protected ProgressRequestHandler(MelneLinActivity activity, OnCompleteListener callback,  List<RequestType> requestTypes) {
        this(activity, new RequestCallbackBase(activity, callback), requestTypes);
    }

    protected ProgressRequestHandler(MelneLinActivity activity, OnCompleteListener callback,
                                 RequestType... requestTypes) {
        this(activity, new RequestCallbackBase(activity, callback), requestTypes);
    }

    protected void setCallback(OnCompleteListener callback) {
        // Replaces the current listener with a new wrapper, which attaches itself to this handler.
        setListener(new RequestCallbackBase(activity, callback));
    }

    @Override
    public final void onRequestSucceeded(final Request request, final Bundle bundle) {
        super.onRequestSucceeded(request, bundle);
        UiUtils.postOnMainThread(new RequestCompleteTask(this, request, bundle));
    }

    protected abstract void handleResponse(Request request, Bundle bundle);

    @Override
    protected final boolean onRequestHandled(Request request) {
        boolean result = super.onRequestHandled(request);
        if (result) {
            UiUtils.postOnMainThread(new HideProgressTask(this), true);
        }
        return result;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
