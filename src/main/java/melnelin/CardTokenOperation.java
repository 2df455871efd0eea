/*
 * Requests a token for a card, sending its PAN and id. When the call succeeds, the local card
 * record is marked as tokenized.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CardTokenOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonCd = new JSONObject();
		jsonCd.put("token", true);
		jsonCd.put("pan", request.getString("CARD_PAN"));
		jsonCd.put("id", request.getLong("CARD_ID"));

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("cd", jsonCd);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		if (result.isOk()) {
			// The id comes again from the request's "CARD_ID", the same value sent in the body.
			long cardId = request.getLong("CARD_ID");
			DatabaseUtils2.setCardToken(cardId, true);
		}

		return bundle;
	}
}
