/*
 * Handles both suggestion request types for an input-fields activity. On an OK result it reads the
 * query and the sender and consumer field names from the request and passes them, with the
 * suggestion list, to dispatchSuggestions. Otherwise it hands the result to onTypeResult.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.SuggestionData;
import com.torrelio.data.model.SuggestionResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.InputFieldsBaseActivity;

import java.util.List;

public final class SuggestionRequestCallback extends BaseRequestHandler {
	final InputFieldsBaseActivity activity;

	public SuggestionRequestCallback(InputFieldsBaseActivity activity,
			EmptyMarker marker) {
		// The marker argument is not read; this constructor only delegates to the private one.
		this(activity);
	}

	private SuggestionRequestCallback(InputFieldsBaseActivity activity) {
		super(activity, activity, RequestType.DaDataSuggestion,
				RequestType.ProcessingSuggestion);
		this.activity = activity;
		// Request events reach a listener whose methods are all empty.
		setListener(new NoOpRequestListener());
	}

	@Override
	protected void handleResponse(Request request, Bundle result) {
		SuggestionResult response = (SuggestionResult) result
				.getParcelable("com.torrelio.data.extras.operationResult");
		if (isResultOk(response)) {
			List<SuggestionData> suggestions = response.getSuggestions();
			// The query and field names come from the request rather than the response, so the
			// suggestions are routed back to the fields that asked for them.
			String query = request.getString("QUERY");
			String senderFieldName = request
					.getString("SENDER_FIELD_NAME");
			String consumerFieldName = request
					.getString("CONSUMER_FIELD_NAME");

			InputFieldsBaseActivity.dispatchSuggestions(activity,
					senderFieldName, consumerFieldName, query, suggestions);

		} else {
			onTypeResult(request.getType(), response);
		}
	}
}
