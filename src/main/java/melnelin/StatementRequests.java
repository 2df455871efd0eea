/*
 * Pairs a date-range statement request for a card's PAN with a merchant category sync in one list
 * operation. The PAN, the update flag and the start and end dates are copied from the incoming
 * request into the statement request.
 */
package melnelin;

import com.torrelio.data.request.Request;

import java.util.List;

public class StatementRequests extends BaseListOperation {

    @Override
    protected void addSubRequests(Request request, List<Request> subRequests) {
        subRequests.add(RequestFactory.mdmHistoryByDateRequest(request.getString("PAN"),
                request.getBoolean("UPDATE_FROM_MDM"),
                request.getLong("START_DATE"),
                request.getLong("END_DATE")));
        subRequests.add(RequestFactory.mdmMerchantCategoryRequest());
    }
}
