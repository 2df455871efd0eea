/*
 * Renames one card by sending its id and the new "custom_name" as a single element of the "cards"
 * array inside "cd". The result is returned as is, and nothing is changed locally.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardRenameOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonCard = new JSONObject();
		jsonCard.put("id", request.getLong("CARD_ID"));
		jsonCard.put("custom_name", request.getString("CARD_NAME"));

		JSONArray jsonCards = new JSONArray();
		jsonCards.put(jsonCard);

		JSONObject jsonCd = new JSONObject();
		jsonCd.put("cards", jsonCards);

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("cd", jsonCd);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
		// The stored card name is not updated here, so callers must reload the card list to show
		// the new name.
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
