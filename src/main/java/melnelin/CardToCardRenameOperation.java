package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames one card of the card-to-card history: the card goes by its number with its new name
 * in a one-element cards array under ttch, as the history reads them.
 */
public class CardToCardRenameOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject jsonCard = new JSONObject();
        jsonCard.put("pan", request.getString("PAN"));
        jsonCard.put("cardName", request.getString("NEW_NAME"));

        JSONObject jsonTtch = new JSONObject();
        jsonTtch.put("cards", new JSONArray().put(jsonCard));

        JSONObject jsonBody = createBaseJson();
        jsonBody.put("ttch", jsonTtch);

        return jsonBody.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "ttch");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        return bundle;
    }
}
