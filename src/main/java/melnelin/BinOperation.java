package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BIN lookup for the first digits of a card number ("prefix" under iin_list). The bins found are
 * stored, and BinInfoLoader reads them back from the database.
 */
public class BinOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("prefix", request.getString("prefix"));

        JSONObject resultObject = createBaseJson();
        resultObject.put("iin_list", parameters);

        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result)
            throws DataException, SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "iin_list");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        if (operationResult.isOk()) {
            DatabaseUtils2.saveBins(BinParser.parseBins(result));
        }
        return bundle;
    }
}
