/*
 * Fetches the bonus-plus list and, on success, saves the parsed entries with clearing requested.
 * No version is stored for this list, so each request sends version 0 under "mdm_bonus_plus" and
 * each successful save passes true.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.MdmBonusPlus;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmBonusPlusRequest extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();

        JSONObject conf = new JSONObject();
        // The version is fixed at 0, so each call asks from the start.
        conf.put("id", 0);
        json.put("conf", conf);

        JSONObject jsonParameters = createBaseJson();
        jsonParameters.put("mdm_bonus_plus", json);

        return jsonParameters.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws DataException,
                                                                                 SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(),
                response, "mdm_bonus_plus");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            // Clearing is requested because each response is handled as the full list.
            DatabaseUtils2.saveAll(MdmBonusPlus.class, MdmParser.parseBonusPlus(response), true);
        }

        return bundle;
    }
}
