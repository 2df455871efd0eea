/*
 * Reports to the server that a landing was viewed by sending its id with a viewed flag, and on
 * success deletes that landing from the local database. The same LANDING_ID value is read in both
 * phases, once for the body and once to pick the row to delete.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingViewedRequest extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject landing = new JSONObject();
        // Read again in parseResponse to choose the row to delete, so both reads must see the same
        // id.
        long id = request.getLong("LANDING_ID");

        JSONObject parameters = createBaseJson();
        landing.put("landing_id", id);
        landing.put("viewed", true);
        parameters.put("landing", landing);

        return parameters.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(), response, "landing");
        Bundle bundle = new Bundle();

        if (operationResult.isOk()) {
            // Deletion happens only on success, so after a failed call the landing stays stored
            // and can be reported again.
            DatabaseUtils2.deleteLanding(request.getLong("LANDING_ID"));
        }
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        return bundle;
    }
}
