/*
 * Sends a request that either clears the default-card flag or makes one card the default, and then
 * updates the local card store to match. The request body holds a "cd" object. `buildRequestBody`
 * and `parseResponse` both choose their branch by whether the request contains "reset_default", so
 * the same request must reach both.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.CardUpdateResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDefaultOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonCd = new JSONObject();
		// Only the presence of the "reset_default" key matters; its value is never read, and the
		// reset body omits any card id.
		if (request.contains("reset_default")) {
			jsonCd.put("reset_default", true);
		} else {
			jsonCd.put("id", request.getLong("CARD_ID"));
			jsonCd.put("default", true);
		}

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("cd", jsonCd);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws SQLException {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");
		CardUpdateResult updateResult = new CardUpdateResult(result);

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", updateResult);

		// Local changes happen only when the server reports success, so a failed call leaves the
		// database as it was.
		if (result.isOk()) {
			if (request.contains("reset_default")) {
				// On reset, every stored card is cleared and the result is marked unconfirmed.
				DatabaseUtils2.clearCards();
				updateResult.setConfirmed(false);
			} else {
				// The card id is read again from the request, because `buildRequestBody` keeps no
				// state. That row is removed locally, and the id is passed back as the update
				// value.
				long cardId = request.getLong("CARD_ID");
				DatabaseUtils2.deleteCard(cardId);
				updateResult.setUpdateValue(cardId);
				updateResult.setConfirmed(true);
			}
		}

		return bundle;
	}
}
