/*
 * Sends a fixed request that adds user access to a social account, then returns the parsed result
 * without any local side effects. The body goes under "socialaccount", but the status is read from
 * the "contacts" section of the response.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsAccessOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonAccessInfo = new JSONObject();
		// These values are constant: account id 0, an empty user id and "addFunds" true. Nothing
		// from the request goes into the body.
		jsonAccessInfo.put("accountId", 0L);
		jsonAccessInfo.put("userId", "");
		jsonAccessInfo.put("addFunds", true);

		JSONObject jsonSocialAccount = new JSONObject();
		jsonSocialAccount.put("isAddUserAccess", true);
		jsonSocialAccount.put("accountaccess", jsonAccessInfo);

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("socialaccount", jsonSocialAccount);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "contacts");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
