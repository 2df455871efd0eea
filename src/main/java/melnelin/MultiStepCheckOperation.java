package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStepCheckOperation extends MelneLinRequest {
    /**
     * Set while building the body and read in parseResponse, so both must run on this instance in
     * that order.
     */
    private long serviceId;

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();
        serviceId = request.getLong("serviceId");
        parameters.put("srv", serviceId);

        JSONObject resultObject = createBaseJson();
        resultObject.put("multistep_check", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result)
            throws DataException, SQLException, JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "multistep_check");

        MultiStepSrvCheckResult outResult = new MultiStepSrvCheckResult(operationResult);
        Bundle bundle = new Bundle();
        // On success the result goes only under the multi-step key filled by the helper, not under
        // the operation result key. On failure the plain result is stored under both keys, so the
        // handlers, which read the multi-step key, report the server's error.
        if (outResult.isOk()) {
            MultiStepResultHelper.populateMultiStepResult(bundle, outResult, result.getJSONObject("multistep_check")
                    .getJSONObject("order"), serviceId);
        } else {
            bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
            bundle.putParcelable("BUNDLE_EXTRA_MULTI_STEP_SRV_OPERATION_RESULT", outResult);
        }
        return bundle;
    }
}
