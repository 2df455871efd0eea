package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.request.Request;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * The credit bureau's answer to one bank check (document check, loan rating), stored for the
 * check's result page.
 */
public class UnicomCheckExtendedOperation extends UnicomOperation {

    @Override
    protected HttpUrl getAddress(Request request) {
        return address(Partner.NBKI, "requests", request.getLong("id")).build();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException, DataException, SQLException {
        DatabaseUtils2.saveEntity(UnicomCheckExtended.class, UnicomParser.parseCheckExtended(response));
        return ok(request, null);
    }
}
