/*
 * Syncs the card discount catalog by version: the body sends the locally stored catalog version
 * under "master_card_discount", and a successful response stores the new version, saves the parsed
 * discounts and then cleans out old entries. The version field carries the sent value from
 * buildRequestBody to parseResponse, so both must run on the same instance and in that order.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.data.dto.MasterCardDiscount;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterCardDiscountRequest extends MelneLinRequest {
    private long version;

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();

        JSONObject conf = new JSONObject();
        // The stored version is reused only when the current user's vendor matches the vendor
        // saved in the database; otherwise 0 is sent.
        version = hasSameUserKey() ? DatabaseMapper.parseKeyValueLong(DatabaseUtils2.loadKeyValue("Versions.",
                PreferencesManager.Catalog.MasterCardDiscounts.name())) : 0;
        conf.put("id", version);
        json.put("conf", conf);

        JSONObject requestBody = createBaseJson();
        requestBody.put("master_card_discount", json);

        return requestBody.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws DataException, SQLException {
        Bundle bundle = new Bundle();
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), response,
                "master_card_discount");
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        if (result.isOk()) {
            long newVersion = MdmParser.parseMasterCardDiscountId(response);
            List<com.torrelio.data.dto.MasterCardDiscount> discounts = MdmParser.parseMasterCardDiscounts(response);

            // The new version is written before the discounts, so if saving the discounts then
            // throws, the new version has already been stored.
            DatabaseUtils2.saveKeyValue("Versions.", PreferencesManager.Catalog.MasterCardDiscounts.name(),
                    String.valueOf(newVersion));
            // clearTable is true only when version 0 was sent, for example after a user change.
            boolean clearTable = version == 0;
            DatabaseUtils2.saveAll(MasterCardDiscount.class, discounts, clearTable);

            // Cleanup runs after every successful save, whether the table was cleared or not.
            DatabaseUtils2.cleanOldMasterCardDiscounts();
        }

        return bundle;
    }
}
