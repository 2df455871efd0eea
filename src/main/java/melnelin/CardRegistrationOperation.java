/*
 * Registers a new card and turns the response into a redirect-capable result, with an MDM link
 * when needed. `buildRequestBody` fills the instance fields `panHash`, `cardNumber` and
 * `expirationDate`, and `parseResponse` reads them later. Both calls must therefore run in that
 * order on the same instance.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.MdmLinkResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.RedirectResult;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class CardRegistrationOperation extends MelneLinRequest {
	/**
	 * Set from "EXTRA_PAN_HASH" while the body is built, then echoed back in the result bundle.
	 */
	private String panHash;
	private String cardNumber;
	private String expirationDate;

	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		panHash = request.getString("EXTRA_PAN_HASH");
		InputBundle inputCard = (InputBundle) request.get("EXTRA_CARD_INFO");

		JSONObject jsonCd = new JSONObject();
		jsonCd.put("reg", true);

		// Without card input, only "reg": true is sent. The card fields then keep whatever values
		// they already had.
		if (inputCard != null) {
			cardNumber = inputCard.getField("payment:card:number").getStringValue();
			jsonCd.put("pan", cardNumber);
			jsonCd.put("cvv", inputCard.getField("payment:card:cvv:new").getStringValue());

			expirationDate = inputCard.getField("payment:expiration:date").getStringValue();
			// The expiry is read as MMYY digits. For example, "1225" gives m = 12 and y = 25, and
			// "0326" parses to 326, giving m = 3 and y = 26. Any non-digit text makes
			// `Integer.valueOf` throw `NumberFormatException`.
			int rawExpirationDate = Integer.valueOf(expirationDate);
			int m = rawExpirationDate / 100;
			int y = rawExpirationDate % 100;
			jsonCd.put("m", m);
			jsonCd.put("y", y);
		}

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("cd", jsonCd);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws JSONException {
		Bundle bundle = new Bundle();
		OperationResult innerResult = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "cd");

		RedirectResult result = new RedirectResult(innerResult);
		// A 3-D Secure redirect copies "url" and "params" from "cd" into the result.
		if (result.isOneOf(ResponseCode.TDSRedirect)) {
			JSONObject jsonCd = jsonResponse.optJSONObject("cd");
			JsonUtils.fillRedirectResult(jsonCd, result, "url", "params");
		} else if (result.isOneOf(ResponseCode.MdmNeedActivated)) {
			MdmLinkResult mdmLink = new MdmLinkResult();
			mdmLink.linkDescription = cardNumber;
			mdmLink.linkUrl = expirationDate;

			JSONObject jsonCd = jsonResponse.getJSONObject("cd");
			mdmLink.linkId = jsonCd.getLong("rid");
			mdmLink.linkTitle = jsonCd.getString("sid");

			bundle.putParcelable("EXTRA_MDM_LINK", mdmLink);
		}
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
		bundle.putString("EXTRA_PAN_HASH", panHash);

		return bundle;
	}
}
