package melnelin;

import com.torrelio.gcm.GcmActionType;

import org.json.JSONObject;

public interface PushReceiver {
    /**
     * isInBackground carries the subscriber's inBackground flag. The result is returned from deliver.
     */
    boolean onGcmPushReceive(GcmActionType actionType, JSONObject data, boolean isInBackground);
}
