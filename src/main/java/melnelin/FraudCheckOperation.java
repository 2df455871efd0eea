/*
 * Sends a payment amount in a "fraudp" request and returns only the server's parsed status for
 * that key, with no other data taken from the reply.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class FraudCheckOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        // The amount arrives as a serializable BigDecimal under EXTRA_AMOUNT. It is formatted with
        // formatAmountAbs and then passed through commaToDot before being sent as a string.
        BigDecimal amount = (BigDecimal) request.getSerializable("EXTRA_AMOUNT");

        JSONObject parameters = new JSONObject();
        parameters.put("amount", TextFormatUtils.commaToDot(
                TextFormatUtils.formatAmountAbs(amount, true, false, true)));

        JSONObject resultObject = createBaseJson();
        resultObject.put("fraudp", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "fraudp");

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        return resultBundle;
    }
}
