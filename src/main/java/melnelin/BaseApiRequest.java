package melnelin;

import android.content.Context;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.exception.TIDAuthorizationException;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import java.sql.SQLException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON call: the body built by the subclass, posted to getUrl() through MainApiBaseOperation,
 * the reply handed back to the subclass as a JSON object. A reply whose top-level result is an
 * authorization error ends in TIDAuthorizationException.
 */
public abstract class BaseApiRequest extends MainApiBaseOperation implements RequestOperation {

    protected static final MediaType mediaType = JSON_MEDIA_TYPE;

    /**
     * Header that carries the signature of the body made with the terminal's private key.
     */
    protected static final String SIGNATURE_HEADER = "Signature";

    private static final String logTag = BaseApiRequest.class.getSimpleName();

    public abstract String getUrl();

    protected abstract String buildRequestBody(Request request) throws JSONException, DataException;

    protected abstract Bundle parseResponse(Request request, JSONObject response)
            throws JSONException, DataException, SQLException;

    /**
     * Requests sent before the terminal has a session (registration, card activation steps) go
     * without terminal id and signature.
     */
    protected boolean requiresNoSession() {
        return false;
    }

    /**
     * Requests that make sense only for a signed-in user fail at once without one.
     */
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException, TIDAuthorizationException {
        if (requiresLogin() && !MelneLinApplication.isFullAccount()) {
            throw new DataException("Request " + request.getType() + " needs a signed-in user");
        }
        RequestProfiler.markRequestStart(request);
        RequestProfiler.markBuildStart(request);
        final String body;
        try {
            body = buildRequestBody(request);
        } catch (JSONException e) {
            throw new DataException("Unable to build request body", e);
        }
        RequestProfiler.logBuildTime(request);

        final okhttp3.Request httpRequest = buildHttpRequest(request, toUtf8Bytes(body));
        RequestProfiler.dumpRequestUrl(request, String.valueOf(httpRequest.url()));
        RequestProfiler.dumpRequestBody(request, body);
        RequestProfiler.dumpRequestHeaders(httpRequest);

        final String response = executeRequest(httpRequest);
        RequestProfiler.dumpResponseBody(request, response);
        try {
            final JSONObject json = new JSONObject(response);
            checkAuthorization(request, json);
            return parseResponse(request, json);
        } catch (JSONException e) {
            throw new DataException("Unable to parse response", e);
        } catch (SQLException e) {
            throw new DataException("Unable to save response", e);
        } finally {
            RequestProfiler.logExecutionTime(request);
        }
    }

    /**
     * Posts the body as JSON; a request with a session carries the body's signature.
     */
    protected okhttp3.Request buildHttpRequest(Request request, byte[] requestBody) {
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(getUrl())
                .post(RequestBody.create(mediaType, requestBody));
        if (!requiresNoSession() && !isCreatingLanding()) {
            final String signature = RsaUtils.signData(requestBody,
                    MelneLinApplication.getPreferencesManager().getPrivateKey());
            if (signature != null) {
                builder.addHeader(SIGNATURE_HEADER, signature);
            }
        }
        return builder.build();
    }

    /**
     * A request that creates a landing page carries only the base parameters and goes unsigned.
     */
    protected boolean isCreatingLanding() {
        return false;
    }

    /**
     * The root of every body: protocol fields and, with a session, the terminal id.
     */
    protected JSONObject createBaseJson() throws JSONException {
        final JSONObject json = new JSONObject();
        addCommonFields(json);
        return json;
    }

    protected void addCommonFields(JSONObject json) throws JSONException {
        if (requiresNoSession() || isCreatingLanding()) {
            putBaseParameters(json);
        } else {
            putSessionParameters(json);
        }
    }

    /**
     * Protocol version, application version, platform and language.
     */
    protected void putBaseParameters(JSONObject json) throws JSONException {
        json.put("ver", "2.0");
        json.put("version", DeviceInfo.getVersionName());
        json.put("platform", "ANDROID");
        json.put("lang", LocalizationManager.getInstance().getLanguage().name());
    }

    /**
     * The base parameters plus the terminal id, once the terminal has one.
     */
    protected void putSessionParameters(JSONObject json) throws JSONException {
        putBaseParameters(json);
        final long terminalId = MelneLinApplication.getPreferencesManager().getTerminalId();
        if (terminalId > 0) {
            json.put("tid", terminalId);
        }
    }

    /**
     * A result at the top level of the reply is about the call as a whole; an authorization
     * error there ends the request.
     */
    private void checkAuthorization(Request request, JSONObject json) throws TIDAuthorizationException {
        final JSONObject res = json.optJSONObject("res");
        if (res == null) {
            return;
        }
        final int code = res.optInt("code", ResponseCode.UnknownError.getCode());
        final ResponseCode responseCode = ResponseCode.byCode(request.getType(), code);
        if (ResponseCode.isAuthError(responseCode)) {
            MelneLinLog.logWarn(logTag, "Authorization error " + responseCode + " for " + request.getType());
            final JSONObject description = res.optJSONObject("description");
            throw new TIDAuthorizationException(res.optString("text"), code, description == null ? null
                    : description.optString(LocalizationManager.getInstance().getLanguage().name()));
        }
    }
}
