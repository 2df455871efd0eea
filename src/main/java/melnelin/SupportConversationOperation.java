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
 * Support API call that gets the messages of one conversation (question) of a phone number.
 */
public class SupportConversationOperation extends SupportApiBaseOperation {

	@Override
	protected void addParams(Request request, List<NameValuePair> params) {
		params.add(new BasicNameValuePair("action", "message.converse"));
		params.add(new BasicNameValuePair("phone", request.getString("phoneNumber")));
		params.add(new BasicNameValuePair("question_id", String.valueOf(request.getLong("conversationId"))));
	}

	@Override
	protected Bundle parseResponse(RequestType type, String serverResponse) throws DataException, JSONException {
		Bundle bundle = resultBundle(type, serverResponse);
		if (isOk(bundle)) {
			bundle.putParcelableArrayList("com.torrelio.data.extras.supportMessagesList",
					SupportConversationParser.parseConversations(serverResponse));
		}
		return bundle;
	}
}
