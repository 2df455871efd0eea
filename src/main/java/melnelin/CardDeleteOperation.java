/*
 * Builds a request that deletes one card, naming it by numeric id or, failing that, by its hash.
 * The card sits as a single element of the "cards" array inside "cd", and the response becomes a
 * plain `OperationResult` without touching local storage.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDeleteOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject cardJson = new JSONObject();
		cardJson.put("del", true);

		long cardId = request.getLong("CARD_ID");
		// A zero id counts as absent. For example, id 0 with hash "x" sends "phash", while id 42
		// sends "id" and ignores the hash. If both are missing, only "del": true is sent.
		if (cardId != 0) {
			cardJson.put("id", cardId);
		} else if (!TextUtils.isEmpty(request.getString("CARD_HASH"))) {
			cardJson.put("phash", request.getString("CARD_HASH"));
		}

		JSONArray cardListJson = new JSONArray();
		cardListJson.put(cardJson);

		JSONObject cdJson = new JSONObject();
		cdJson.put("cards", cardListJson);

		JSONObject requestJson = createBaseJson();
		requestJson.put("cd", cdJson);

		String result = requestJson.toString();

		return result;
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
		// No local deletion happens here, unlike the default and list operations, so the caller
		// must refresh the card list to see the change.
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
