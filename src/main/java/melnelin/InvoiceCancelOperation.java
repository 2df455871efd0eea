package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payer declines an invoice sent to them; it shares the "socialaccount" node with
 * SocialAccountOperation, which pays one, and is told apart by invoiceCancel.
 */
public class InvoiceCancelOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("invoiceCancel", true);
        parameters.put("invoiceId", request.getLong("invoiceId"));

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
