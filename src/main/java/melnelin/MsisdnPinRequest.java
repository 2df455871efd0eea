/*
 * Extends the SMS request body with the PIN and, when the phone number maps to a known operator,
 * that operator's id as "favId".
 */
package melnelin;

import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MsisdnPinRequest extends MsisdnSmsRequest {

    @Override
    protected void addImsi(JSONObject json, Request request) throws JSONException {
        super.addImsi(json, request);
        json.put("pin", request.getString("pin"));

        // The first character is dropped before parsing, e.g. "+123456" becomes "123456".
        String msisdn = request.getString("msisdn").substring(1);
        long favId = OperatorCodes.parseOperatorCode(msisdn);
        if (OperatorCodes.isKnownOperator(favId)) {
            json.put("favId", favId);
        }
    }
}
