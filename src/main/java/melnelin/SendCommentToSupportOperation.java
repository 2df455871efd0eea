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
 * Support API call that adds the user's comment (text or picture) to an open question.
 */
public class SendCommentToSupportOperation extends SupportApiBaseOperation {

	@Override
	protected void addParams(Request request, List<NameValuePair> params) {
		params.add(new BasicNameValuePair("action", "message.comment"));
		params.add(new BasicNameValuePair("phone", request.getString("phoneNumber")));
		params.add(new BasicNameValuePair("question_id", String.valueOf(request.getLong("questionId"))));
		params.add(new BasicNameValuePair("content", request.getString("comment")));
		SendMessageToSupportOperation.addImage(request, params);
	}

	@Override
	protected Bundle parseResponse(RequestType type, String serverResponse) throws DataException, JSONException {
		return resultBundle(type, serverResponse);
	}
}
