/*
 * Asks for the policy count under "policy" and, on success, stores the remaining and count values
 * in preferences. Each value is parsed on its own, so a failure in one does not block the other.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyCountRequest extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject requestJson = createBaseJson();
        JSONObject insurance = new JSONObject();
        insurance.put("count", true);
        requestJson.put("policy", insurance);
        return requestJson.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(), json, "policy");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            // When remaining cannot be parsed, 1 is stored.
            int remaining = 1;
            try { remaining = InsuranceJsonParser.getRemaining(json); } catch (JSONException e) { /* the default value is kept */ }
            MelneLinApplication.getPreferencesManager().setInsurancesRemaining(remaining);

            try {
                // Any exception in this block leaves the stored count unchanged, while remaining
                // is written on every successful response.
                int count = InsuranceJsonParser.getCount(json);
                MelneLinApplication.getPreferencesManager().setInsurancesCount(count);
            } catch (Exception e) {
                // the stored count stays unchanged
            }
        }

        return bundle;
    }
}
