/*
 * Builds a batch with two sub-requests: card-to-card history first, then a fast card-list update.
 */
package melnelin;

import com.torrelio.data.request.Request;

import java.util.List;

public class PreloadRequestsOperation extends BaseListOperation {
	@Override
	protected void addSubRequests(final Request request, final List<Request> requests) {
		requests.add(RequestFactory.cardToCardHistoryRequest());
		requests.add(RequestFactory.cardListUpdateFastRequest());
	}
}
