/*
 * Asks for extended information on the card whose PAN value comes from the request, sent as "pan4"
 * under "mdm_cd", and on success saves the parsed card extension locally before returning the
 * operation result. The request reports that it needs no session.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmCardInfoRequest extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pan4", request.getString("PAN"));
        // isGetInfo is sent as the string "true", not as a boolean.
        json.put("isGetInfo", "true");

        JSONObject requestBody = createBaseJson();
        requestBody.put("mdm_cd", json);

        return requestBody.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws SQLException,
            JSONException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), response, "mdm_cd");
        // The extension is saved before the bundle is built, so a save error throws instead of
        // returning a result.
        if (result.isOk()) {
            DatabaseUtils2.saveCardExtension(MdmParser.parseCardExtension(response));
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        return bundle;
    }

    @Override
    protected boolean requiresNoSession() {
        return true;
    }
}
