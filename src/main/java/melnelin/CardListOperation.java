/*
 * Asks the server for the card list, then replaces local data with what comes back. On success the
 * parsed cards are saved, and the "acqType" value from the "cd" section is stored in preferences.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class CardListOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonBody = createBaseJson();

		JSONObject jsonCd = new JSONObject();
		jsonCd.put("list", true);
		jsonBody.put("cd", jsonCd);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws SQLException, JSONException {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		if (result.isOk()) {
			// Cards are saved before the acquiring type is read, so a failure in `saveCards` means
			// the preference is not updated.
			DatabaseUtils2.saveCards(CardParser.parseCards(jsonResponse));
			JSONObject jsonCd = jsonResponse.optJSONObject("cd");
			if (jsonCd != null) {
				// `optString` returns an empty string when "acqType" is missing. That empty name
				// is still passed on to `setAcquiringTypeByName`.
				String acqType = jsonCd.optString("acqType");
				MelneLinApplication.getPreferencesManager().setAcquiringTypeByName(acqType);
			}
		}

		return bundle;
	}
}
