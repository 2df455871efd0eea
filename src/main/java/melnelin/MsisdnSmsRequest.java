/*
 * Adds the phone number to the body before the parent adds the IMSI, then records an analytics
 * screen view each time a body is built.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MsisdnSmsRequest extends ImsiRequest {

    @Override
    protected void addImsi(JSONObject json, Request request) throws JSONException {
        json.put("msisdn", request.getString("msisdn"));
        // If adding the fields throws a JSONException, the screen view below is not sent.
        super.addImsi(json, request);
        // отсылаем в Google Analytics
        MelneLinApplication.sendScreenView(R.string.ga_screen_request_sms);
    }
}
