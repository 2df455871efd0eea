/*
 * Fetches one policy by ID, or the full list when ID is absent, and on success saves the result to
 * the Insurance table before the user info manager reloads insurances. parseResponse checks ID the
 * same way as buildRequestBody, so a request's mode is the same in both phases.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyRequest extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject requestJson = createBaseJson();
        JSONObject insurance = new JSONObject();
        if (request.contains("ID")) {
            insurance.put("policyId", request.getLong("ID"));
        } else {
            insurance.put("list", true);
        }
        requestJson.put("policy", insurance);
        return requestJson.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws DataException, SQLException, JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(), json, "policy");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            if (request.contains("ID")) {
                DatabaseUtils2.saveEntity(Insurance.class, InsuranceJsonParser.parseOne(json));
            } else {
                // The full list is saved with clearing requested, while a single policy goes
                // through saveEntity.
                DatabaseUtils2.saveAll(Insurance.class, InsuranceJsonParser.parseList(json), true);
            }
            // The manager's insurances are reloaded after either kind of save, only on success.
            MelneLinApplication.getUserInfoManager().loadInsurances();
        }

        return bundle;
    }
}
