/*
 * Syncs the insurance type catalog by version: the body sends the locally stored catalog version
 * under "insurance", and a successful response saves the parsed types and then records the version
 * id the server returned. The version field carries the sent value from buildRequestBody to
 * parseResponse, so both must run on the same instance and in that order.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceRequest extends MelneLinRequest {
    private long version;

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject conf = new JSONObject();
        JSONObject json = new JSONObject();
        // The stored version is reused only when the current user's vendor matches the vendor
        // saved in the database; otherwise 0 is sent.
        version = hasSameUserKey() ? DatabaseMapper.parseKeyValueLong(DatabaseUtils2.loadKeyValue("Versions.", PreferencesManager.Catalog.InsuranceTypes.name())) : 0;
        conf.put("id", version);
        json.put("conf", conf);

        JSONObject jsonParameters = createBaseJson();
        jsonParameters.put("insurance", json);

        return jsonParameters.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws SQLException, JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(), response, "insurance");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            // clearTable is true only when version 0 was sent, for example after a user change.
            boolean clearTable = version == 0;
            IdentifiedList responseBundle = InsuranceJsonParser.parseInsuranceTypes(response);
            DatabaseUtils2.saveInsuranceTypes(responseBundle.items, clearTable);
            // The version is written after the types, so an SQLException from saving the types
            // leaves the previous version stored.
            DatabaseUtils2.saveKeyValue("Versions.", PreferencesManager.Catalog.InsuranceTypes.name(), String.valueOf(responseBundle.id));
        }
        return bundle;
    }
}
