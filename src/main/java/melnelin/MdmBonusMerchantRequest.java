/*
 * Fetches the bonus merchant list, with device coordinates when the request has a LOCATION, and on
 * success saves the parsed merchants with clearing requested. No catalog version is kept for this
 * list, so every request sends version 0 and every successful save passes true.
 */
package melnelin;

import android.location.Location;
import android.os.Bundle;

import com.torrelio.data.dto.BonusMerchant;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmBonusMerchantRequest extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();

        // Without LOCATION the body carries no coordinates, only the version.
        if (request.contains("LOCATION")) {
            Location location = (Location) request.getParcelable("LOCATION");
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
        }

        JSONObject conf = new JSONObject();
        // The version is always 0 here, unlike the catalog requests that read a stored version.
        conf.put("id", 0);
        json.put("conf", conf);

        JSONObject jsonParameters = createBaseJson();
        jsonParameters.put("mdm_bonus_merchant", json);

        return jsonParameters.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws DataException,
                                                                                 SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(),
                response, "mdm_bonus_merchant");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            // Clearing is requested on every successful save, matching the fixed version 0 sent
            // above.
            DatabaseUtils2.saveAll(BonusMerchant.class, MdmParser.parseBonusMerchants(
                    response), true);
        }

        return bundle;
    }
}
