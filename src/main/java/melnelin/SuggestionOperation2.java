/*
 * Sends a query string and a type under "tree_dict" and returns a SuggestionResult. The result
 * carries the parsed status and, when that status is OK, the suggestions parsed from the reply.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.SuggestionResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionOperation2 extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();
        // Both values come from the request's QUERY and TYPE entries and are sent as given.
        parameters.put("str", request.getString("QUERY"));
        parameters.put("type", request.getString("TYPE"));

        JSONObject resultObject = createBaseJson();
        resultObject.put("tree_dict", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) throws JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "tree_dict");

        SuggestionResult suggestionResult = new SuggestionResult(operationResult);

        // Suggestions are parsed only on an OK status; otherwise the result carries the status
        // alone.
        if (suggestionResult.isOk()) {
            suggestionResult.setSuggestions(SuggestionParser.parseTreeSuggestions(result));
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", suggestionResult);
        return resultBundle;
    }
}
