/*
 * Asks the server to remove a linked account under "socialaccount", the same key used for invoice
 * payment. isRemoveAccount set to true and a nested account object holding the id mark it as a
 * removal. Only the parsed status is returned.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialAccountRemoveOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        final long accountId = request.getLong("accountId");

        // The id is wrapped in its own "account" object rather than sent at the top level.
        JSONObject socialAccountId = new JSONObject();
        socialAccountId.put("id", accountId);

        JSONObject parameters = new JSONObject();
        parameters.put("isRemoveAccount", true);
        parameters.put("account", socialAccountId);

        JSONObject resultObject = createBaseJson();
        resultObject.put("socialaccount", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "socialaccount");

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        return resultBundle;
    }
}
