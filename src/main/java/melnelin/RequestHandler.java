/*
 * Base listener for batched requests. It completes each reported request in the shared
 * RequestBatcher and forwards the outcome to an optional RequestListener2. The error and auth
 * callbacks go through onRequestHandled. That method first posts a task that fires
 * onRequestsStarted on the main thread, then completes the request, and if the batcher reports
 * completion it checks the request's type against the accepted set. The listener is told only when
 * that completion returned true. Server errors additionally broadcast an AuthError update carrying
 * the error code and message.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RequestHandler implements RequestListener{

    private final RequestBatcher requestUtils;

	/**
	 * Immutable set of accepted types. An empty set means any type is accepted, which hasTypes
	 * records.
	 */
	private final Set<RequestType> requestTypes;

    private final boolean hasTypes;

	private RequestListener2 listener;

    protected RequestHandler(RequestBatcher requestUtils,
                             RequestListener2 listener, RequestType... requestTypes) {
        this(requestUtils, listener, Arrays.asList(requestTypes));
    }

	protected RequestHandler(RequestBatcher requestUtils,
                             RequestListener2 listener,  List<RequestType> requestTypes) {
        // Fails at construction instead of on the first callback when no batcher is given.
        if(requestUtils == null) {
            throw new NullPointerException("request utils must not be null");
        }
        this.requestUtils = requestUtils;
        this.listener = listener;
        if(listener != null) {
            // setListener attaches a later listener the same way.
            listener.attachHandler(this);
        }

		// Duplicate types collapse in the set, and an empty list gives the shared empty set.
		this.requestTypes = Collections.unmodifiableSet(CollectionUtils.isEmpty(requestTypes) ? Collections.<RequestType>emptySet() :
                new HashSet<RequestType>(requestTypes));
        this.hasTypes = !this.requestTypes.isEmpty();
	}

    protected void setListener(RequestListener2 listener) {
        this.listener = listener;
        if(listener != null) {
            listener.attachHandler(this);
        }
    }

	/**
	 * With no expected codes, the result's own isOk decides. Otherwise the response code must
	 * equal one of them; e.g. expected codes A and B with a response code of B gives true. A null
	 * result is false in every case.
	 */
	protected static boolean isResultOk(OperationResult response,
                                        ResponseCode... expectedCodes) {
        if (response == null) {
            return false;
        } else if (CollectionUtils.isEmpty(expectedCodes)) {
            return response.isOk();
        } else {
            final ResponseCode responseCode = getResponseCode(response);
            for (ResponseCode expectedCode : expectedCodes) {
                if (responseCode == expectedCode) {
                    return true;
                }
            }
        }

        return false;
	}

    @Override
	public void onRequestSucceeded(Request request, Bundle bundle) {
		// The type check runs only when completeRequest returns true; otherwise the notification
		// is dropped.
		if (requestUtils.completeRequest(request)) {
            checkUnknownRequest(request);
        }
    }

    private void checkUnknownRequest(Request request) {
        // Null requests are rejected, and when types were given, so are requests of any other
        // type.
        if(request == null || hasTypes && !requestTypes.contains(request.getType())) {
            throw new IllegalStateException("In onRequestSuccessfullyFinished(...): received unknown request completion notification");
        }
    }

    protected boolean onRequestHandled(Request request) {
        // The notification is posted before completion, so it is scheduled even when
        // completeRequest then returns false.
        scheduleNotify();

        boolean result = requestUtils.completeRequest(request);
        if(result) {
            checkUnknownRequest(request);
        }
        return result;
    }


	/**
	 * Null maps to NoResponse so callers can compare codes without a null check.
	 */
	public static ResponseCode getResponseCode(OperationResult response) {
        return response == null ? ResponseCode.NoResponse : response.getResponseCode2();
	}

    /**
     * Used by subclasses for non-OK responses. It schedules the started notification and passes
     * the type and result to the listener, if one is set.
     */
    protected void onTypeResult(RequestType type, OperationResult result) {
        scheduleNotify();

        if (listener != null) {
            listener.onTypeFinished(type, result);
        }
    }

	@Override
	public void onConnectionError(Request request, int errorMessageResourceId) {
		if (onRequestHandled(request)) {
            if (listener != null) {
                listener.onRequestFailed(request, errorMessageResourceId);
            }
        }
	}

	@Override
	public void onAuthRequired(Request request) {
        if (onRequestHandled(request)) {
            if (listener != null) {
                listener.onRequestStarted(request);
            }
        }
	}

	@Override
	public void onDataError(Request request, Bundle bundle) {
        if (onRequestHandled(request)) {
            if (listener != null) {
                listener.onRequestSucceeded(request, bundle);
            }
        }
	}

	@Override
	public void onServerError(Request request, Bundle bundle) {
        if (onRequestHandled(request)) {
            if (listener != null) {
                listener.onRequestAuthError(request, bundle);
            }

            // The error code and custom message are copied from the server bundle into extras
            // keyed by UpdateExtras names. Bundle.getInt gives 0 for a missing code.
            int errorCode = bundle.getInt("com.torrelio.extra.errorCode");
            String customErrorMessage = bundle.getString("com.torrelio.extra.errorMessage");

            final Bundle updateExtras = new Bundle();
            updateExtras.putInt(UpdateListener.UpdateExtras.AuthErrorCode.name(), errorCode);
            updateExtras.putString(UpdateListener.UpdateExtras.CustomErrorMessage.name(), customErrorMessage);
            MelneLinApplication.notifyUpdate(UpdateKind.AuthError, updateExtras);
        }
	}

    private void scheduleNotify() {
        UiUtils.postOnMainThread(new NotifyListenerTask(this), true);
    }

    /**
     * Runs on the main thread through NotifyListenerTask; it does nothing when no listener is set.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onRequestsStarted();
        }
    }
}
