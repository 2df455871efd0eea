package melnelin;

import android.net.Uri;
import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support API call that opens a new question: its text, and the payment it is about or a picture
 * (base64 JPEG) when the request carries one. The reply names the new question's id.
 */
public class SendMessageToSupportOperation extends SupportApiBaseOperation {

	/** The longest side of a picture sent to support, in pixels. */
	static final int IMAGE_MAX_SIZE = 1024;

	@Override
	protected void addParams(Request request, List<NameValuePair> params) {
		params.add(new BasicNameValuePair("action", "message.add"));
		params.add(new BasicNameValuePair("phone", request.getString("phoneNumber")));
		params.add(new BasicNameValuePair("content", request.getString("message")));
		params.add(new BasicNameValuePair("remark", DeviceInfo.getDeviceRemark()));
		SupportPaymentInfo paymentInfo = request.getParcelable("paymentInfo");
		if (paymentInfo != null) {
			try {
				params.add(new BasicNameValuePair("paydata",
						new JSONObject().put("extra", paymentInfo.getExtra().toJson()).toString()));
			} catch (JSONException e) {
				throw new IllegalArgumentException("Unable to write the payment", e);
			}
		}
		addImage(request, params);
	}

	/** Adds the request's picture, if any, as base64 under "image". */
	static void addImage(Request request, List<NameValuePair> params) {
		Uri image = request.getParcelable("image");
		if (image != null) {
			params.add(new BasicNameValuePair("image", ImageUtils.loadScaledImageAsBase64(image, IMAGE_MAX_SIZE)));
		}
	}

	@Override
	protected Bundle parseResponse(RequestType type, String serverResponse) throws DataException, JSONException {
		Bundle bundle = resultBundle(type, serverResponse);
		if (isOk(bundle)) {
			JSONArray entries = new JSONArray(serverResponse);
			for (int i = 0; i < entries.length(); i++) {
				if ("question_id".equals(entries.getJSONObject(i).optString("name"))) {
					bundle.putLong("questionId", entries.getJSONObject(i).getLong("value"));
				}
			}
		}
		return bundle;
	}
}
