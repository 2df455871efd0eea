package melnelin;

import android.net.Uri;
import android.text.TextUtils;

import com.torrelio.gcm.PushActivityType;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Builds the app's own links, which HomePageActivityNew.processUriData opens: "service" with a
 * serviceId, and "main" with an activity_name and that screen's parameters. Each link gets its
 * own uri_id, because a link whose uri_id equals the one opened last is skipped.
 */
public class DeepLinkBuilder {
    private static final String SCHEME = "torrelio";
    private static final String ACTIVITY_NAME = "activity_name";

    public static Uri paymentHistoryUri(long paymentId) {
        return mainBuilder(PushActivityType.HISTORY_PAYMENT_BY_ID.name())
                .appendQueryParameter("payment_id", String.valueOf(paymentId))
                .build();
    }

    public static Uri paymentUri(long serviceId) {
        return linkBuilder("service")
                .appendQueryParameter("serviceId", String.valueOf(serviceId))
                .build();
    }

    /**
     * The screen is named by "activity_name"; the other values become the link's parameters. A
     * missing or unknown name gives an UNKNOWN link, which opens the main screen.
     */
    public static Uri fromJson(JSONObject json) {
        return buildUri(PushActivityType.from(json), JsonUtils.toMap(json));
    }

    public static Uri buildUri(PushActivityType activityType, Map<String, ?> params) {
        return buildUri(activityType.name(), params);
    }

    /**
     * Returns null for an empty activity name. Null values are left out.
     */
    public static Uri buildUri(String activityName, Map<String, ?> params) {
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        Uri.Builder builder = mainBuilder(activityName);
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (!ACTIVITY_NAME.equals(param.getKey()) && param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return builder.build();
    }

    private static Uri.Builder mainBuilder(String activityName) {
        return linkBuilder("main").appendQueryParameter(ACTIVITY_NAME, activityName);
    }

    private static Uri.Builder linkBuilder(String host) {
        return new Uri.Builder().scheme(SCHEME).authority(host)
                .appendQueryParameter("uri_id", UUID.randomUUID().toString());
    }
}
