/*
 * Sends an invoice payment request under "socialaccount", with invoicePayment set to true and the
 * given invoice id, and returns only the parsed status.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialAccountOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        // The invoice id is read as a long under "invoiceId".
        final long invoiceId = request.getLong("invoiceId");

        JSONObject parameters = new JSONObject();
        parameters.put("invoicePayment", true);
        parameters.put("invoiceId", invoiceId);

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
