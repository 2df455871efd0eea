/*
 * Lists in-app banners, or closes one, and mirrors the result in the local `InAppAd` table. Both
 * methods branch on whether the request contains "CLOSE_ID": closing sends "banner_id" and "close"
 * and then deletes that banner locally, while listing saves every returned ad.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.InAppAd;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBannerOperation extends MelneLinRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject requestBodyJsonJson = new JSONObject();
		if (request.contains("CLOSE_ID")) {
			requestBodyJsonJson.put("banner_id", request.getLong("CLOSE_ID"));
			requestBodyJsonJson.put("close", true);
		} else {
			requestBodyJsonJson.put("list", true);
		}

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("banner", requestBodyJsonJson);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws SQLException, JSONException {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "banner");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		// Local changes happen only on a successful response. A failed close leaves the banner
		// stored.
		if (result.isOk()) {
			if (request.contains("CLOSE_ID")) {
				DatabaseUtils2.deleteById2(InAppAd.class, request.getLong("CLOSE_ID"));
			} else {
				DatabaseUtils2.saveAll(InAppAd.class, InAppAdParser.parseInAppAds(jsonResponse), true);
			}
		}

		return bundle;
	}
}
