/*
 * Deletes one favorite payment by id. It sends a single element of the "fav" array inside "setup"
 * with "del": true, and reads the status from "setup"/"fav_res".
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePaymentDeleteOperation extends MelneLinRequest {
	private static final String TAG = FavoritePaymentDeleteOperation.class.getSimpleName();

	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		long favoriteId = request.getLong("FavoritePaymentId");

		JSONArray jsonFavorites = new JSONArray();

		JSONObject jsonFav = new JSONObject();
		jsonFav.put("del", true);
		jsonFav.put("id", favoriteId);
		jsonFavorites.put(jsonFav);

		JSONObject jsonSetup = new JSONObject();
		jsonSetup.put("fav", jsonFavorites);

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("setup", jsonSetup);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
		// The status key "fav_res" sits inside "setup", so the keyed variant of the parser is used
		// rather than the one-section `parseOperationResult`.
		OperationResult result = OperationResultParser.parseOperationResultWithKey(request.getType(), jsonResponse, "setup", "fav_res");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
