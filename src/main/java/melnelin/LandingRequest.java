/*
 * Builds either a request that creates a landing or one about an existing landing, chosen by
 * whether LANDING_ID is present, and on success parses the returned landing and saves it locally.
 * The isNew flag set while building is what isCreatingLanding reports, so that answer is only
 * valid after buildRequestBody has run. The result carries the landing id, or -1 when the landing
 * in a successful response cannot be parsed.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.Landing;
import com.torrelio.data.model.LandingResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingRequest extends MelneLinRequest {

    private boolean isNew;

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject requestJson = new JSONObject();

        // -1 is the default when LANDING_ID is absent and marks a new landing; an explicit id of
        // -1 is treated the same way.
        long id = request.getLong("LANDING_ID", -1);
        JSONObject landing = new JSONObject();

        if (id == -1) {
            isNew = true;
            // New landings carry the base parameters; existing ones use session parameters and
            // also send their id.
            putBaseParameters(landing);
        } else {
            isNew = false;
            putSessionParameters(landing);
            requestJson.put("landing_id", id);
        }
        // The language code is upper-cased, so "en" is sent as "EN".
        requestJson.put("lang", LocalizationManager.getInstance().getLanguage().getLangCode().toUpperCase());
        // The outer object holds the parameters, and its "landing" key holds the id and language.
        landing.put("landing", requestJson);

        return landing.toString();
    }

    @Override
    protected boolean isCreatingLanding() {
        return isNew;
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(), response, "landing");
        LandingResult result = new LandingResult(operationResult);

        Bundle bundle = new Bundle();
        if (operationResult.isOk()) {
            try {
                Landing landing = LandingJsonParser.parseLanding(response);
                result.setRequestId(landing.id);
                DatabaseUtils2.saveLanding(landing);
            } catch (JSONException e) {
                result.setRequestId(-1L);
            }
        }
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        return bundle;
    }
}
