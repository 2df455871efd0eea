/*
 * Asks the support API how many answered messages exist for a phone number. It uses form
 * parameters instead of a JSON body, and parses the raw response string with
 * `OperationResultParser2`.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class MessageCountOperation extends SupportApiBaseOperation {
	private static final String TAG = MessageCountOperation.class.getSimpleName();

	@Override
	protected void addParams(Request request, List<NameValuePair> params) {

		// The action name chooses the server call; "phone" is taken unchanged from the request's
		// "phoneNumber" extra.
		params.add(new BasicNameValuePair("action", "message.countanswer"));
		String phoneNumber = request.getString("phoneNumber");
		params.add(new BasicNameValuePair("phone", phoneNumber));
	}

	@Override
	protected Bundle parseResponse(RequestType type, String serverResponse) throws DataException, JSONException {

		OperationResult result = OperationResultParser2.parseOperationResult(type, serverResponse);

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
