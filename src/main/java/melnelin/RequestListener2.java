package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

/**
 * Callbacks fired by RequestHandler; attachHandler is called when the listener is passed to the
 * handler's constructor or to setListener.
 */
public interface RequestListener2 {

    void onRequestsStarted();

    void onRequestStarted(Request request);

    void onRequestSucceeded(Request request, Bundle bundle);

    void onRequestFailed(Request request, int errorMessageResourceId);

    void onTypeFinished(RequestType type, OperationResult response);

    void attachHandler(RequestHandler handler);

    void onRequestAuthError(Request request, Bundle bundle);
}
