package melnelin;

import com.torrelio.gcm.GcmActionType;

import org.json.JSONObject;

public interface PushReceiver {
    /**
     * activityVisible carries the subscriber's active flag. The result is returned from deliver.
     */
    boolean onGcmPushReceive(GcmActionType actionType, JSONObject data, boolean activityVisible);
}
