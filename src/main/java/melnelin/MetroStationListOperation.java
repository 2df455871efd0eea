/*
 * Requests metro stations for a locality from the geo server instead of the default endpoint, and
 * returns them in a RenewalPoints result. buildRequestBody keeps the locality name in a field, and
 * parseResponse sets it as the selected point. Both must therefore run on the same instance, in
 * that order.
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

public class MetroStationListOperation extends BaseApiRequest {
    private String localityName;

    @Override
    public String getUrl() {
        return GlobalSettings.defaultServer.getGeoUrl();
    }

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        localityName = request.getString("city");

        JSONObject metroStationListReq = new JSONObject();
        metroStationListReq.put("locality_name", localityName);
        metroStationListReq.put("mdm", request.getBoolean("BUNDLE_EXTRA_FOR_MDM"));
        metroStationListReq.put("cashout", request.getBoolean("BUNDLE_EXTRA_CASHOUT"));

        JSONObject ret = new JSONObject();
        ret.put("metro_station_request", metroStationListReq);
        // The envelope is built here directly and filled by addCommonFields from the base class,
        // not by createBaseJson.
        addCommonFields(ret);
        return ret.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException {
        Bundle ret = new Bundle();
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(), response, "metro_station_list");

        // an unknown error is treated as success
        if (operationResult.getResponseCode2() == ResponseCode.UnknownError) {
            operationResult.setResponseCode(ResponseCode.Ok);
        }

        // Once an UnknownError has been turned into Ok, callers see success and still receive
        // whatever stations the reply contains.
        RenewalPoints renewalPoints = new RenewalPoints(operationResult);
        renewalPoints.setSelectedPoint(localityName);

        // Stations and station points are parsed from the reply whatever the status was.
        renewalPoints.setMetroStations(LocationParser.parseMetroStations(response));
        renewalPoints.setMetroStationPoints(LocationParser.parseMetroStationPoints(response));

        ret.putParcelable("com.torrelio.data.extras.operationResult", renewalPoints);

        return ret;
    }
}
