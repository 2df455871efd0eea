package melnelin;

import android.net.Uri;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP status classes and URL helpers.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static boolean isSuccessful(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    public static boolean isClientError(int statusCode) {
        return statusCode >= 400 && statusCode < 500;
    }

    public static boolean isServerError(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }

    /**
     * True when the address starts with a scheme such as "http://".
     */
    public static boolean hasScheme(String address) {
        return address != null && address.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*");
    }

    /**
     * The base address with the parameters appended as an encoded query.
     */
    public static String buildUrl(String baseUrl, List<? extends NameValuePair> params) {
        final Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (params != null) {
            for (NameValuePair param : params) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
