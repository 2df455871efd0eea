package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the first pay date from the "stat" section and keeps it in preferences, not the database.
 */
public class FirstPayDateOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject statJsonObject = new JSONObject();
        statJsonObject.put("first_pay_date", true);

        JSONObject json = createBaseJson();
        json.put("stat", statJsonObject);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) {
        OperationResult result = OperationResultParser.parseOperationResult(request.getRequestType(), json, "stat");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        // Updated only on success, so a failed request leaves the previous value in place.
        if (result.isOk()) {
            long firstPayDat = FirstPayDateParser.getFirstPayDate(json);
            MelneLinApplication.getPreferencesManager().setFirstPayDate(firstPayDat);
        }
        return bundle;
    }
}
