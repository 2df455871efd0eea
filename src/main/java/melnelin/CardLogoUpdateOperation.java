/*
 * Requests new bank logos for a set of cards and saves the returned logos locally when the call
 * succeeds. The card ids come from the "EXTRA_CARD_IDS" long array and go out in order as
 * "card_ids", alongside the "new_bank_logo" flag.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardLogoUpdateOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		long[] cardIds = request.getLongArray("EXTRA_CARD_IDS");

		JSONObject jsonCd = new JSONObject();

		JSONArray jsonCardIds = new JSONArray();
		// An empty id array produces an empty "card_ids" list. The request is still sent.
		for (long id : cardIds) {
			jsonCardIds.put(id);
		}

		jsonCd.put("card_ids", jsonCardIds);
		jsonCd.put("new_bank_logo", true);

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("cd", jsonCd);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws SQLException, JSONException {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		if (result.isOk()) {
			DatabaseUtils2.saveCardLogos(CardParser.parseBankLogos(jsonResponse));
		}

		return bundle;
	}
}
