/*
 * Submits a promo code together with the device serial, the fixed platform "ANDROID" and the
 * registration id kept in preferences, under "promocode". It returns only the parsed status.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCodeOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {

        JSONObject parameters = new JSONObject();

        // The code comes straight from the request's "code" value; no checking is done here.
        parameters.put("code",request.getString("code"));
        parameters.put("hardwareId",DeviceInfo.getDeviceSerial());
        parameters.put("platform","ANDROID");
        parameters.put("notificationId",MelneLinApplication.getPreferencesManager().getGcmRegistrationId());

        JSONObject resultObject = createBaseJson();
        resultObject.put("promocode", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "promocode");

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        return resultBundle;
    }
}
