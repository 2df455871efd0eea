/*
 * Runs the insurance list request and then the insurance types request as one list operation.
 */
package melnelin;

import com.torrelio.data.request.Request;

import java.util.List;

public class PolicyListInitRequests extends BaseListOperation {
    @Override
    protected void addSubRequests(Request request, List<Request> subRequests) {
        subRequests.add(RequestFactory.insurancesListRequest());
        subRequests.add(RequestFactory.insuranceTypesRequest());
    }
}
