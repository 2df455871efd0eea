/*
 * Requests news, either one item by id or a page starting from a date, under "newslist". When the
 * status is OK it parses the items from the reply and saves them, and it returns only the status.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();
        // With an id present, only that id is sent and limit and startFromDate are ignored.
        // Otherwise limit is sent only when non-zero, so 0 leaves it out, and startFromDate is
        // always sent.
        if (request.contains("id")) {
            parameters.put("id", request.getLong("id"));
        } else {
            long limit = request.getLong("limit");
            long startDate = request.getLong("startFromDate");

            if (limit != 0) {
                parameters.put("limit", limit);
            }
            parameters.put("startFromDate", startDate);
        }

        JSONObject resultObject = createBaseJson();
        resultObject.put("newslist", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result)
            throws DataException, SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "newslist");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        // News is saved only after an OK status; the status is in the bundle either way.
        if (operationResult.isOk()) {
            DatabaseUtils2.saveNews(NewsParser.parseNews(result));
        }
        return bundle;
    }
}
