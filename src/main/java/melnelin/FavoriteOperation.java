package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the favorite payments through "set" with fav=true and saves the returned list.
 */
public class FavoriteOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject setJsonObject = new JSONObject();
        setJsonObject.put("fav", true);

        JSONObject json = createBaseJson();
        json.put("set", setJsonObject);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws DataException, SQLException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getRequestType(), json, "set");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        // Payments are saved only on success. A failure is reported only through the bundle.
        if (result.isOk()) {
            DatabaseUtils2.saveUserPayments(UserPaymentsParser.parseUserPayments(json));
        }
        return bundle;
    }
}
