package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.GlobalSettings;
import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.data.request.Request;

import okhttp3.HttpUrl;

/**
 * A read of the Unicom partner API on GlobalSettings.defaultUnicomServer: a GET of the address
 * that getAddress builds (a list's next page comes as a whole address), with the terminal id as
 * "tid" so that the server knows the user; the answer is the API's own JSON, with no envelope.
 */
public abstract class UnicomOperation extends BaseApiRequest {

    /** The address of the request, with its query. */
    protected abstract HttpUrl getAddress(Request request);

    /** The address of a resource of a partner's API, e.g. ("requests", 12) for .../requests/12/. */
    protected static HttpUrl.Builder address(Partner partner, String resource, Object... path) {
        HttpUrl.Builder builder = HttpUrl.parse(GlobalSettings.defaultUnicomServer.getRequestUrl(partner, resource)).newBuilder();
        for (Object segment : path) {
            builder.addPathSegment(String.valueOf(segment)).addPathSegment("");
        }
        return builder;
    }

    /** The page address that the previous answer named as "next", else the first page's. */
    protected static HttpUrl page(Request request, HttpUrl.Builder first) {
        String next = request.getString("EXTRA_PAGE_URL");
        return TextUtils.isEmpty(next) ? first.build() : HttpUrl.parse(next);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    protected boolean requiresNoSession() {
        // the partner API reads no signature
        return true;
    }

    @Override
    protected String buildRequestBody(Request request) {
        return "";
    }

    @Override
    protected okhttp3.Request buildHttpRequest(Request request, byte[] requestBody) {
        HttpUrl.Builder url = getAddress(request).newBuilder();
        long terminalId = MelneLinApplication.getPreferencesManager().getTerminalId();
        if (terminalId > 0) {
            url.setQueryParameter("tid", String.valueOf(terminalId));
        }
        return new okhttp3.Request.Builder().url(url.build()).addHeader("Accept", "application/json").get().build();
    }

    /** The bundle of a read that succeeded. */
    protected static Bundle ok(Request request, OperationResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result != null ? result
                : new OperationResult(request.getRequestType(), ResponseCode.Ok));
        return bundle;
    }
}
