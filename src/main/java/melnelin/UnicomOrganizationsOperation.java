package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.data.dto.UnicomOrganization;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UnicomCountOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * The employers whose name matches the typed text, rows from..to; "comp" asks for the user's own
 * employer. The first page of a search (comp) replaces the stored organizations, and the list
 * that follows it (not comp, again from 0) adds to them; the total goes back in the result.
 */
public class UnicomOrganizationsOperation extends UnicomOperation {

    @Override
    protected HttpUrl getAddress(Request request) {
        return address(Partner.ENTITY_CHECK, "organizations")
                .addQueryParameter("text", request.getString("text"))
                .addQueryParameter("from", String.valueOf(request.getInt("from")))
                .addQueryParameter("to", String.valueOf(request.getInt("to")))
                .addQueryParameter("comp", String.valueOf(request.getBoolean("comp")))
                .build();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException, DataException, SQLException {
        DatabaseUtils2.saveAll(UnicomOrganization.class,
                UnicomParser.parseOrganizations(response, request.getBoolean("comp")), request.getInt("from") == 0 && request.getBoolean("comp"));
        UnicomCountOperationResult result = new UnicomCountOperationResult(
                new OperationResult(request.getRequestType(), ResponseCode.Ok));
        result.setCount(UnicomParser.getCount(response));
        return ok(request, result);
    }
}
