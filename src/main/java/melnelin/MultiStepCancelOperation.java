/*
 * Asks the server to cancel the multi-step order of a service and wraps the parsed
 * "cancel_multi_step_order" status in a MultiStepSrvCancelResult.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.MultiStepSrvCancelResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStepCancelOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        // The service id is read from SERVICE_ID and sent as "srv".
        long serviceId = request.getLong("SERVICE_ID");

        JSONObject parameters = new JSONObject();
        parameters.put("srv", serviceId);

        JSONObject json = createBaseJson();

        json.put("cancel_multi_step_order", parameters);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "cancel_multi_step_order");

        // Only the status is returned; nothing from the reply is stored.
        MultiStepSrvCancelResult outResult = new MultiStepSrvCancelResult(operationResult);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", outResult);
        return bundle;
    }
}
