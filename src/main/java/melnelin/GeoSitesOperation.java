/*
 * Fetches renewal or cash-out points around a location from the geo server. The search circle
 * comes from the request's coordinates and radius, with flags for MDM, cash-out and MDM bonus. The
 * site query sits under "geo_site_request", common fields are added to the outer object, and the
 * URL comes from the default server's geo address instead of the shared API endpoint.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.RenewalPoints;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoSitesOperation extends BaseApiRequest {
	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonGeoSiteRequest = new JSONObject();

		jsonGeoSiteRequest.put("longitude", request.getDouble("Longitude"));
		jsonGeoSiteRequest.put("latitude", request.getDouble("Latitude"));
		jsonGeoSiteRequest.put("radius", request.getDouble("radius"));
		jsonGeoSiteRequest.put("mdm", request.getBoolean("BUNDLE_EXTRA_FOR_MDM"));
		jsonGeoSiteRequest.put("cashout", request.getBoolean("BUNDLE_EXTRA_CASHOUT"));

		// The merchant id is sent only with the MDM bonus flag and is read only when that flag is
		// set.
		if (request.getBoolean("BUNDLE_EXTRA_MDM_BONUS")) {
			jsonGeoSiteRequest.put("mdm_bonus", true);
			jsonGeoSiteRequest.put("merchant", request.getLong("BUNDLE_EXTRA_MDM_BONUS_MERCHANT_ID"));
		}

		// Clustering is always turned off in this request.
		jsonGeoSiteRequest.put("cluster", false);

		JSONObject jsonRenewalGeoSitesRequest = new JSONObject();
		jsonRenewalGeoSitesRequest.put("geo_site_request", jsonGeoSiteRequest);

		addCommonFields(jsonRenewalGeoSitesRequest);

		return jsonRenewalGeoSitesRequest.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws JSONException {
		Bundle bundle = new Bundle();

		OperationResult innerResult = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "sites");
		// A status that resolves to UnknownError is rewritten to Ok. The parsed point list is
		// therefore still delivered when the "sites" section does not give a known status code.
		if (innerResult.getResponseCode2() == ResponseCode.UnknownError) {
			innerResult.setResponseCode(ResponseCode.Ok);
		}

		// Point refills are parsed for every response code, not just on success.
		RenewalPoints result = new RenewalPoints(innerResult);
		result.setPointRefills(LocationParser.parsePointRefills(jsonResponse));

		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}

	@Override
	public String getUrl() {
		String result = GlobalSettings.defaultServer.getGeoUrl();
		return result;
	}
}
