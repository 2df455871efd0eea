package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.data.dto.UnicomFilter;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.request.Request;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * The limits of the offer filter from a bank check's report (the largest sums and terms the
 * check allows), stored under the check's id for the filter screen.
 */
public class UnicomFilterOperation extends UnicomOperation {

    @Override
    protected HttpUrl getAddress(Request request) {
        return address(Partner.BANK_CHECK, "requests", request.getLong("id")).build();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException, DataException, SQLException {
        DatabaseUtils2.saveEntity(UnicomFilter.class, UnicomParser.parseFilter(response, request.getLong("id")));
        return ok(request, null);
    }
}
