package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.data.dto.UnicomCheck;
import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UnicomNextContainsOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.util.UpdateKind;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * A page of the user's bank checks (the first, or the one that the last answer named as next),
 * stored for the history list; a first load also stores the cities that the check form offers.
 * The next page's address goes back in the result.
 */
public class UnicomCheckHistoryOperation extends UnicomOperation {

    @Override
    protected HttpUrl getAddress(Request request) {
        return page(request, address(Partner.BANK_CHECK, "requests"));
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException, DataException, SQLException {
        DatabaseUtils2.saveAll(UnicomCheck.class, UnicomParser.parseChecks(response), request.getBoolean("EXTRA_DROP_TABLE"));
        if (request.getBoolean("EXTRA_DROP_TABLE")) {
            okhttp3.Request cities = new okhttp3.Request.Builder().url(address(Partner.COMMON, "cities").build())
                    .addHeader("Accept", "application/json").get().build();
            try {
                DatabaseUtils2.saveUnicomCities(UnicomParser.parseCities(new JSONArray(executeRequest(cities))));
                // the check form's city list reads the registry, which the catalogue update alone fills
                UnicomCityRegistry.updateListener.onUpdate(UpdateKind.BaseDictionaries, null);
            } catch (ConnectionException e) {
                throw new DataException("Unable to load the cities", e);
            }
        }
        UnicomNextContainsOperationResult result = new UnicomNextContainsOperationResult(
                new OperationResult(request.getRequestType(), ResponseCode.Ok));
        result.setValue(UnicomParser.getNext(response));
        return ok(request, result);
    }
}
