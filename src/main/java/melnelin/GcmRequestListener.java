/*
 * Handles successful replies for token registration, token update and user-info update on the GCM
 * manager's dispatcher. A new registration token is saved together with the current version code.
 * If it differs from the stored token, the login flag is cleared and the new token is sent along
 * with the old one. An OK reply to an update sets the login flag.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.GcmRegistrationResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;

class GcmRequestListener extends RequestHandler {
    final GcmRegistrationManager manager;

    protected GcmRequestListener(GcmRegistrationManager gcmManager) {
        super(gcmManager.dispatcher, null, RequestType.GcmRegistration, RequestType.UpdateUserInfo, RequestType.GcmUpdate);
        this.manager = gcmManager;
    }

    @Override
    public void onRequestSucceeded(Request request, Bundle extras) {
        super.onRequestSucceeded(request, extras);
        OperationResult operationResult;
        switch (request.getRequestType()) {
            case GcmRegistration:
                GcmRegistrationResult result = extras.getParcelable("com.torrelio.data.extras.operationResult");
                // A missing or non-OK result is ignored and leaves preferences untouched.
                if (isResultOk(result, new ResponseCode[0])) {
                    String token = result.getRegistrationToken();
                    int versionCode = DeviceInfo.getVersionCode();
                    PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
                    // The old token must be read before it is overwritten. Otherwise the change
                    // check and the previous token that is sent would both hold the new value.
                    String previousToken = preferences.getGcmRegistrationId();
                    preferences.setGcmRegistrationId(token);
                    preferences.setSavedVersion(versionCode);
                    // An unchanged token skips the update request. The saved version is still
                    // updated, so the manager will not treat the app as newly updated on the next
                    // call.
                    if (!TextUtils.equals(token, previousToken)) {
                        preferences.setLoginGcmSuccess(false);
                        this.manager.sendRegistration(token, previousToken);
                    }
                }
                break;
            case UpdateUserInfo:
            case GcmUpdate:
                operationResult = extras.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(operationResult, new ResponseCode[0])) {
                    MelneLinApplication.getPreferencesManager().setLoginGcmSuccess(true);
                }
                break;
            default:
                // Only the three registered types are expected here; anything else is treated as
                // an error.
                throw new IllegalStateException("In onRequestSuccessfullyFinished(...): received unknown request completion notification");
        }
    }
}
