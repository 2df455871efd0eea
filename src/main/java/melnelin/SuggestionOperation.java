/*
 * Sends a free-text query to an external suggestion service and turns the reply into a list of
 * suggestions. `getUrl` returns null because `buildHttpRequest` takes the target URL from the
 * request's "URL" extra. The token header is built from the key in `MelnelinSettings`.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.SuggestionResult;
import com.torrelio.data.request.Request;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionOperation extends BaseApiRequest {

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonBody = new JSONObject();

		String query = request.getString("QUERY");
		jsonBody.put("query", query);

		String result = jsonBody.toString();

		return result;
	}

	@Override
	protected okhttp3.Request buildHttpRequest(Request request, byte[] requestBody) {
		String url = request.getString("URL");
		String dadataKey = MelnelinSettings.getInstance().getDadataKey();

		// The body bytes come from `buildRequestBody` and are posted with the inherited
		// `mediaType`. The "Token " prefix is part of the Authorization header value.
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
		builder.addHeader("Authorization", "Token " + dadataKey);
		builder.addHeader("Accept", "application/json");
		builder.addHeader("Content-Type", "application/json");
		builder.post(RequestBody.create(mediaType, requestBody));

		okhttp3.Request resultRequest = builder.build();
		return resultRequest;
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws JSONException {
		// No status is parsed from this response. The result starts as a fresh `OperationResult`
		// of the request type, and only the suggestions are filled from the JSON.
		OperationResult innerResult = new OperationResult(request.getType());
		SuggestionResult result = new SuggestionResult(innerResult);

		result.setSuggestions(SuggestionParser.parseSuggestions(jsonResponse));

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
