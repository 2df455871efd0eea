/*
 * Maps incoming GCM actions to integer codes. The constructor numbers every GcmActionType name,
 * then every PushActivityType except FAVORITE_PAY under a PUSH_ACTIVITY_ prefix, and starts a
 * counter at the map size. getActionCode looks up push activities by prefixed key and other types
 * by name, while a finished unsuccessful PAYMENT_STATE_CHANGED and any unregistered key take a
 * fresh counter value.
 */
package melnelin;

import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GcmCodeMapper {
    private final Map<String, Integer> codes = new HashMap<>();
    private int nextCode;

    public GcmCodeMapper() {
        registerCodes();
        // registerCodes hands out 0..size-1 to distinct keys, so the counter starts at the first
        // unused number; e.g. 5 action types and 3 registered activities give 0..7 and a start of
        // 8.
        nextCode = codes.size();
    }

    public int getActionCode(GcmActionType type, JSONObject data) {
        final int code;
        // Parsed before the branch, so it runs for every type although only PUSH_ACTIVITY uses it.
        PushActivityType activity = PushActivityType.from(data);
        if (type == GcmActionType.PUSH_ACTIVITY) {
            code = getPushActivityCode(activity);
        } else {
            code = getFallbackCode(type, data);
        }
        return code;
    }

    private int getFallbackCode(GcmActionType type, JSONObject data) {
        int code = getPaymentStateCode(type, data);
        // -1 means no payment-state code; a counter value is never zero here because the map
        // already holds at least the PUSH_ACTIVITY and PAYMENT_STATE_CHANGED entries.
        if (code <= 0) {
            code = getOrAssignCode(type.name());
        }
        return code;
    }

    private int getPaymentStateCode(GcmActionType type, JSONObject data) {
        int code = -1;
        if (type == GcmActionType.PAYMENT_STATE_CHANGED) {
            boolean isFinish = data.optBoolean("is_finish");
            boolean isSuccess = data.optBoolean("is_success");
            // optBoolean gives false for missing keys, so only payloads with is_finish true and
            // is_success absent or false get a new code, distinct on each call.
            if (isFinish && !isSuccess) {
                code = nextCode++;
            }
        }
        return code;
    }

    private int getPushActivityCode(PushActivityType activity) {
        return getOrAssignCode(toPushKey(activity));
    }

    private int getOrAssignCode(String typeName) {
        int code;
        if (codes.containsKey(typeName)) {
            code = codes.get(typeName);
        } else {
            // Unregistered keys, such as the FAVORITE_PAY push key, get the next counter value;
            // the map is left unchanged, so each such call yields a new number.
            code = nextCode++;
        }
        return code;
    }

    private void registerCodes() {
        int code = 0;
        for (GcmActionType type : GcmActionType.values()) {
            codes.put(type.name(), code++);
        }
        for (PushActivityType activity : PushActivityType.values()) {
            if (activity != PushActivityType.FAVORITE_PAY) {
                codes.put(toPushKey(activity), code++);
            }
        }
    }

    private String toPushKey(PushActivityType activity) {
        return GcmActionType.PUSH_ACTIVITY.name() + "_" + activity.name();
    }
}
