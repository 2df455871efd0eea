/*
 * Each of the seven RequestListener2 methods it overrides has an empty body, so any request event
 * sent to it is dropped. SuggestionRequestCallback installs an instance as its listener through
 * setListener.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

public class NoOpRequestListener implements RequestListener2 {
	@Override
	public void attachHandler(RequestHandler handler) {
	}

	@Override
	public void onRequestsStarted() {
	}

	@Override
	public void onRequestStarted(Request request) {
	}

	@Override
	public void onRequestAuthError(Request request, Bundle result) {
	}

	@Override
	public void onRequestFailed(Request request, int errorCode) {
	}

	@Override
	public void onRequestSucceeded(Request request, Bundle result) {
	}

	@Override
	public void onTypeFinished(RequestType type, OperationResult operationResult) {
	}
}
