/*
 * Fetches the multi-step order list by sending an empty parameter object. On success it parses
 * short checks from the reply and stores them with DatabaseUtils2.saveAll, returning only the
 * status.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStepOrdersOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();

        JSONObject resultObject = createBaseJson();

        resultObject.put("multi_step_orders", parameters);

        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws DataException, SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                json, "multi_step_orders");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        // Nothing is parsed or saved unless the multi_step_orders status is OK; the bundle holds
        // that status either way.
        if (operationResult.isOk()) {
            List<MultiStepSrvShortCheck> checks = MultiStepParser.parseShortChecks(json);
            DatabaseUtils2.saveAll(MultiStepSrvShortCheck.class, checks, true);
        }
        return bundle;
    }
}
