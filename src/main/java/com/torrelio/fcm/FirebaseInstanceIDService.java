package com.torrelio.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;

import melnelin.Metadata;
import melnelin.Request;
import melnelin.RequestFactory;
import melnelin.RequestOptions;
import melnelin.RequestUtils;

/**
 * Sends the refreshed FCM registration token to the server.
 */
@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0012\u0010\u0007\u001a\u00020\u00062\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/torrelio/fcm/FirebaseInstanceIDService;", "Lcom/google/firebase/iid/FirebaseInstanceIdService;", "()V", "requestUtils", "Lcom/torrelio/util/RequestUtils;", "onTokenRefresh", "", "sendRegistrationToServer", "token", "", "common_release"})
public final class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    private final RequestUtils requestUtils = new RequestUtils();

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        String refreshedToken = instanceId.getToken();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        if (token != null) {
            PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();
            Request request = RequestFactory.createPushTokenRequest(token, preferencesManager.getUserId());
            requestUtils.execute(request, new RequestOptions.Option[0]);
        }
    }
}
