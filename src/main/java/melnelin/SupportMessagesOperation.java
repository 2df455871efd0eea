package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Support API call that lists the user's questions (conversations) for one phone number.
 */
public class SupportMessagesOperation extends SupportApiBaseOperation {

	@Override
	protected void addParams(Request request, List<NameValuePair> params) {
		params.add(new BasicNameValuePair("action", "message.questions"));
		params.add(new BasicNameValuePair("phone", request.getString("phoneNumber")));
	}

	@Override
	protected Bundle parseResponse(RequestType type, String serverResponse) throws DataException, JSONException {
		Bundle bundle = resultBundle(type, serverResponse);
		if (isOk(bundle)) {
			bundle.putParcelableArrayList("com.torrelio.data.extras.supportMessagesList",
					SupportQuestionsParser.parseQuestions(serverResponse));
		}
		return bundle;
	}
}
