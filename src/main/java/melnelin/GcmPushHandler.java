/*
 * Turns incoming push actions into application updates: a payment state change requests a fast
 * profile update, and a created insurance requests an insurance update.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.util.UpdateKind;

import org.json.JSONObject;

public class GcmPushHandler implements PushReceiver {
    final MelneLinApplication application;

    public GcmPushHandler(MelneLinApplication application) {
        this.application = application;
    }

    @Override
    public boolean onGcmPushReceive(GcmActionType actionType, JSONObject gcmMessageData, boolean isInBackground) {
        if (actionType == GcmActionType.PAYMENT_STATE_CHANGED) {
            MelneLinApplication.update(UpdateKind.ProfileFast);
        } else if (actionType == GcmActionType.INSURANCE_SUCCESSFULLY_CREATED) {
            MelneLinApplication.update(UpdateKind.Insurances);
            return true;
        }

        // Only the insurance case returns true. The payment case still triggers its update but
        // falls through to false, as does every other action.
        return false;
    }
}
