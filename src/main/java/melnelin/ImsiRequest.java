/*
 * Adds the "imsi" value from the request to the JSON body and remembers it; after the parent has
 * parsed the response, a successful result with a recorded IMSI stores it as the last SIM id in
 * preferences. The field carries the value from body building to response parsing, so addImsi must
 * run before parseResponse on the same instance.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImsiRequest extends RequestWithResult {

    /**
     * Stays null until addImsi runs, and a null value skips the preference update.
     */
    private String imsi;

    @Override
    protected void addImsi(JSONObject json, Request request) throws JSONException {
        String imsi = request.getString("imsi");
        json.put("imsi", imsi);
        this.imsi = imsi;
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException {
        // The parent builds the bundle, and its operation result decides whether the SIM id is
        // saved.
        Bundle bundle = super.parseResponse(request, response);
        OperationResult result = (OperationResult) bundle.get("com.torrelio.data.extras.operationResult");
        if (result != null && result.isOk() && imsi != null) {
            MelneLinApplication.getPreferencesManager().setLastSimId(imsi);
        }
        return bundle;
    }
}
