/*
 * Syncs merchant categories by version: the body sends the locally stored catalog version under
 * "merchant_category", and a successful response saves the parsed categories and then records the
 * version id the server returned. The version field carries the sent value from buildRequestBody
 * to parseResponse, so both must run on the same instance and in that order.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.data.dto.MdmMerchantCategory;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmMerchantCategoryRequest extends MelneLinRequest {
    private long version;

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();

        JSONObject conf = new JSONObject();
        // The stored version is reused only when the current user's vendor matches the vendor
        // saved in the database; otherwise 0 is sent.
        version = hasSameUserKey() ? DatabaseMapper.parseKeyValueLong(DatabaseUtils2.loadKeyValue("Versions.",
                PreferencesManager.Catalog.MdmMerchantCategory.name())) : 0;
        conf.put("id", version);
        json.put("conf", conf);

        JSONObject jsonParameters = createBaseJson();
        jsonParameters.put("merchant_category", json);

        return jsonParameters.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject json) throws SQLException,
                                                                             JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(),
                json, "merchant_category");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            // clearTable is true only when version 0 was sent, for example after a user change.
            boolean clearTable = version == 0;
            IdentifiedList parsedCategories = MerchantCategoryParser.parseMerchantCategories(json);
            DatabaseUtils2.saveAll(MdmMerchantCategory.class, parsedCategories.items, clearTable);
            // The version is written after the categories, so an SQLException from saving them
            // leaves the previous version stored.
            DatabaseUtils2.saveKeyValue("Versions.",
                    PreferencesManager.Catalog.MdmMerchantCategory.name(),
                    String.valueOf(parsedCategories.id));
        }

        return bundle;
    }
}
