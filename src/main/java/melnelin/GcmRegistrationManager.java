/*
 * On each update call, decides whether push registration has to be sent. That happens when the
 * saved app version differs from the current one, or when login registration has not yet
 * succeeded. With no stored token, or after an app update, it asks for a new token; otherwise it
 * resends the stored one. Replies go to GcmRequestListener, which may call sendRegistration again.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;

public class GcmRegistrationManager extends BaseManager implements UpdateListener2 {
    private final RequestListener registrationListener = new GcmRequestListener(this);

    @Override
    public RequestListener getUpdate() {
        String previousToken;
        boolean appUpdated = false;
        PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
        if (preferences.getSavedVersion() != DeviceInfo.getVersionCode()) {
            appUpdated = true;
        }
        if (appUpdated) {
            // After an app update the stored token becomes the previous token, so the server can
            // be given both the old token and the new one.
            previousToken = preferences.getGcmRegistrationId();
        } else {
            previousToken = null;
        }
        if (!preferences.isLoginGcmSuccess() || appUpdated) {
            String registrationId = preferences.getGcmRegistrationId();
            if (TextUtils.isEmpty(registrationId) || appUpdated) {
                Request request = RequestFactory.gcmRegistrationRequest("YOUR_GCM_SENDER_ID", false);
                this.dispatcher.enqueue(request, this.registrationListener);
            } else {
                sendRegistration(registrationId, previousToken);
            }
        }
        return null;
    }

    public void sendRegistration(String registrationId, String previousToken) {
        // The previous token is sent only when it differs from the current one; an unchanged token
        // is reported with null.
        Request request = RequestFactory.gcmUpdateRequest(registrationId, TextUtils.equals(registrationId, previousToken) ? null : previousToken);
        this.dispatcher.enqueue(request, this.registrationListener);
    }
}
