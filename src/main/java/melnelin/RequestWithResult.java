package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.PreferencesManager;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UserRegistration;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration of this terminal: the body goes under "reg" with the device, the terminal's public
 * key (a key pair is made on first use) and what the subclass adds; the reply gives a
 * UserRegistration, and when it carries the terminal id, the terminal is signed in from then on.
 */
public abstract class RequestWithResult extends MelneLinRequest {

    /**
     * Puts the subscriber's identity (IMSI, phone number, PIN) into the "reg" object.
     */
    protected abstract void addImsi(JSONObject json, Request request) throws JSONException;

    /**
     * Registration goes before the terminal has a session.
     */
    @Override
    protected boolean requiresNoSession() {
        return true;
    }

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        final PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
        if (preferences.getPublicKey() == null || preferences.getPrivateKey() == null) {
            final String[] keys = RsaUtils.generateKeyPairStrings();
            preferences.setPublicKey(keys[0]);
            preferences.setPrivateKey(keys[1]);
        }
        final JSONObject reg = new JSONObject();
        // the device the terminal runs on, as RequestFactory puts it into login requests
        reg.put("hwid", request.getString("hwid"));
        reg.put("vendor", request.getString("vendor"));
        reg.put("public_key", preferences.getPublicKey());
        addImsi(reg, request);

        final JSONObject json = createBaseJson();
        json.put("reg", reg);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException {
        final OperationResult result = OperationResultParser.parseOperationResult(request.getType(), response, "reg");
        final UserRegistration registration = new UserRegistration(result);
        final JSONObject reg = response.optJSONObject("reg");
        if (reg != null) {
            registration.userId = reg.optLong("userId");
            registration.login = reg.has("login") ? reg.optString("login") : null;
            registration.status = reg.optInt("status");
            registration.createdMillis = reg.optLong("created");
            registration.blockSeconds = reg.optLong("blockSeconds");
            if (result.isOk() && reg.has("tid")) {
                MelneLinApplication.getPreferencesManager().setTerminalId(reg.getLong("tid"));
            }
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", registration);
        return bundle;
    }
}
