/*
 * A no-op base for RequestListener2: every callback, from handler attachment through start,
 * success, failure and auth error, has an empty body, so a subclass overrides only the callbacks
 * it needs and inherits empty handling for the rest.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

public abstract class EmptyRequestListener2 implements RequestListener2 {

    @Override
    public void attachHandler(final RequestHandler requestHandler) {

    }

    @Override
    public void onTypeFinished(final RequestType requestType, final OperationResult operationResult) {

    }

    @Override
    public void onRequestFailed(final Request request, final int requestState) {

    }

    @Override
    public void onRequestStarted(Request request) {

    }

    @Override
    public void onRequestSucceeded(final Request request, final Bundle response) {

    }

    @Override
    public void onRequestAuthError(Request request, Bundle response) {

    }
}
