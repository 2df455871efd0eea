package melnelin;

import android.location.Location;
import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server about this terminal under "sys_info": the push registration id (with the one it
 * replaces, for GcmUpdate) and, for the terminal system info requests, whether the app was just
 * launched, the last known location and the device (model, system, memory, storage).
 */
public class TerminalSystemInfoOperation extends MelneLinRequest {

    /** The server knows terminals only once signed in; the service sends again on a later start. */
    @Override
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject info = new JSONObject();
        JsonUtils.putIfNotNull(info, "regid", request.getString("com.torrelio.data.regid"));
        JsonUtils.putIfNotNull(info, "oldregid", request.getString("com.torrelio.data.oldregid"));
        if (request.getType() != RequestType.GcmUpdate) {
            info.put("launched", request.getBoolean("BUNDLE_EXTRA_LAUNCHED"));
            Location location = request.getParcelable("BUNDLE_EXTRA_LOCATION");
            if (location != null) {
                info.put("lat", location.getLatitude());
                info.put("lng", location.getLongitude());
            }
            info.put("device", new JSONObject(DeviceInfo.getDeviceRemark()));
            info.put("vendor", DeviceInfo.getVendor());
            info.put("system_app", DeviceInfo.isSystemApp());
            info.put("cpu_abi", DeviceInfo.getCpuAbi());
            info.put("memory", DeviceInfo.getMemoryUsage());
            info.put("storage", DeviceInfo.getStorageUsage());
            JsonUtils.putIfNotNull(info, "radio", DeviceInfo.getRadioVersion());
        }
        JSONObject json = createBaseJson();
        json.put("sys_info", info);
        return json.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws SQLException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), response, "sys_info");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        return bundle;
    }
}
