/*
 * Runs a prepared OkHttp request and returns the response body as UTF-8 text, reporting connection
 * problems as ConnectionException. executeRequest checks connectivity and picks the normal or
 * long-timeout client through useAlternateClient. It then retries failed calls up to getMaxRetries
 * extra times and rejects unsuccessful status codes. Subclasses override those two hooks to change
 * the client and the retry count.
 */
package melnelin;

import com.google.common.base.Charsets;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.network.HttpManager;
import com.torrelio.data.exception.ConnectionException;
import com.torrelio.data.exception.DataException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

public class MainApiBaseOperation {

    // media type used by main api
    protected static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    private static final String logTag = MainApiBaseOperation.class.getSimpleName();

    /**
     * Subclasses return true to send through the long-timeout client instead of the default one.
     */
    protected boolean useAlternateClient() {
        return false;
    }

    protected String executeRequest(Request request)
            throws ConnectionException {
        // Fails at once with code -4 when offline, before any attempt is made.
        if (MelneLinApplication.isNotConnected()) {
            throw new ConnectionException(-4);
        }
        final OkHttpClient httpClient = useAlternateClient() ?
                HttpManager.INSTANCE.getOkHttpClientLongTimeout() :
                HttpManager.INSTANCE.getOkHttpClient();
        try {
            if (MelneLinLog.isVerboseEnabled(logTag)) {
                MelneLinLog.logVerbose(logTag, "In MainApiBaseOperation.executeRequestWithBody(...): about to execute http request");
            }
            int tryCount = 0;
            Response httpResponse = null;
            boolean needsToExecuteRequest = true;
            // With getMaxRetries() at 2 the call is tried up to three times: failures at tryCount
            // 0 and 1 wait 100 ms and retry, and a failure at tryCount 2 ends the loop by
            // throwing.
            while (needsToExecuteRequest) {
                try {
                    httpResponse = httpClient.newCall(request).execute();
                    needsToExecuteRequest = false;
                } catch (IOException e) {
                    // On the last failure, being offline becomes code -4 and a connection-reset
                    // message becomes code -1. Any other IOException is rethrown to the outer
                    // catch, which wraps it with its message.
                    if (tryCount == getMaxRetries()) {
                        if (MelneLinApplication.isNotConnected()) {
                            throw new ConnectionException(-4);
                        }
                        if (e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
                            throw new ConnectionException(-1);
                        }
                        throw e;
                    } else {
                        tryCount++;
                        MelneLinLog.logWarn(logTag, "In MainApiBaseOperation.executeRequestWithBody(...): caught exception while waiting for response, going to try again soon", e);
                        try {
                            MelneLinLog.logVerbose(logTag, "In MainApiBaseOperation.executeRequestWithBody(...): waiting before trying again");
                            Thread.sleep(100L);
                        } catch (InterruptedException ie) {
                            // Restores the interrupt flag rather than dropping it; the loop then
                            // retries without the full pause.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            if (MelneLinLog.isVerboseEnabled(logTag)) {
                if (httpResponse == null) {
                    MelneLinLog.logVerbose(logTag, "In MainApiBaseOperation.executeRequestWithBody(...): http request execution finished with code = null");
                } else {
                    MelneLinLog.logVerbose(logTag, "In MainApiBaseOperation.executeRequestWithBody(...): http request execution finished with code = " + httpResponse.code());
                }
            }
            if (httpResponse == null) {
                throw new ConnectionException(-1);
            }
            int statusCode = httpResponse.code();
            // An unsuccessful status closes the response before throwing, so its connection is
            // released; the exception carries the HTTP code and message.
            if (!HttpUtils.isSuccessful(statusCode)) {
                httpResponse.close();
                throw new ConnectionException(statusCode, httpResponse.message());
            } else {
                String response = StreamUtils.readStream(httpResponse.body().byteStream(), Charsets.UTF_8);
                if (MelneLinLog.isVerboseEnabled(logTag)) {
                    MelneLinLog.logVerbose(logTag, "In MainApiBaseOperation.executeRequestWithBody(...): size of response is " + response.length() + " bytes");
                }
                return response;
            }
        } catch (ClientProtocolException e) {
            throw new ConnectionException("Got ClientProtocolException: " + e.getMessage(), e);
        } catch (SSLException e) {
            throw new ConnectionException("Got SSLException: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new ConnectionException("Got IOException: " + e.getMessage(), e);
        }
    }

    /**
     * Encodes the string as UTF-8, turning an unsupported-encoding failure into a DataException.
     */
    protected byte[] toUtf8Bytes(String str) throws DataException {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DataException("Unable to build request body", e);
        }
    }

    /**
     * Number of retries after the first attempt, not the total number of attempts.
     */
    protected int getMaxRetries() {
        return 2;
    }
}
