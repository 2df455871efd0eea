package melnelin;

import android.content.Context;
import android.os.Bundle;

import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.exception.TIDAuthorizationException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several requests one after another as one. The values of all results end up in one bundle;
 * the first sub-request that fails stops the rest, and its result is the one reported.
 */
public abstract class BaseListOperation implements RequestOperation {

    protected abstract void addSubRequests(Request request, List<Request> subRequests);

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException, TIDAuthorizationException {
        final List<Request> subRequests = new ArrayList<>();
        addSubRequests(request, subRequests);
        final Bundle result = new Bundle();
        for (Request subRequest : subRequests) {
            final Bundle subResult = RequestOperationFactory.createOperation(subRequest.getType()).execute(context, subRequest);
            if (subResult == null) {
                continue;
            }
            result.putAll(subResult);
            subResult.setClassLoader(OperationResult.class.getClassLoader());
            final Object operationResult = subResult.get("com.torrelio.data.extras.operationResult");
            if (operationResult instanceof OperationResult && !((OperationResult) operationResult).isOk()) {
                break;
            }
        }
        return result;
    }
}
