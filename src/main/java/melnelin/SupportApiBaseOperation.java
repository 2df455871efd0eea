package melnelin;

import android.content.Context;
import android.os.Bundle;

import com.torrelio.GlobalSettings;
import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * A call to the support API: the parameters go as an url-encoded form to the support server, and
 * the reply comes back to the subclass as text.
 */
public abstract class SupportApiBaseOperation extends MainApiBaseOperation implements RequestOperation {

    protected abstract void addParams(Request request, List<NameValuePair> params);

    protected abstract Bundle parseResponse(RequestType type, String serverResponse) throws DataException, JSONException;

    /** A new bundle with the reply's result under the shared operationResult key. */
    protected static Bundle resultBundle(RequestType type, String serverResponse) throws DataException, JSONException {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult",
                OperationResultParser2.parseOperationResult(type, serverResponse));
        return bundle;
    }

    /** Whether the bundle's result is ok. */
    protected static boolean isOk(Bundle bundle) {
        return ((OperationResult) bundle.getParcelable("com.torrelio.data.extras.operationResult")).isOk();
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        RequestProfiler.markRequestStart(request);
        final List<NameValuePair> params = new ArrayList<>();
        addParams(request, params);
        RequestProfiler.dumpEncodedRequestBody(request, params);

        final FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair param : params) {
            if (param.getValue() != null) {
                form.add(param.getName(), param.getValue());
            }
        }
        final String url = GlobalSettings.supportServer.getApiUrl();
        RequestProfiler.dumpRequestUrl(request, url);
        final String response = executeRequest(new okhttp3.Request.Builder().url(url).post(form.build()).build());
        RequestProfiler.dumpResponseBody(request, response);
        try {
            return parseResponse(request.getType(), response);
        } catch (JSONException e) {
            throw new DataException("Unable to parse response", e);
        } finally {
            RequestProfiler.logExecutionTime(request);
        }
    }
}
