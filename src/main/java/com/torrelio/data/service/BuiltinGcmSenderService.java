package com.torrelio.data.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.PreferencesManager;

import melnelin.GcmRegistrationListener;
import melnelin.RequestBatcher;
import melnelin.RequestFactory;

/**
 * Tells the server about this terminal: registers with GCM when no registration id is stored yet,
 * then sends the terminal's system info with the id, or without it when registration fails. Each
 * start may bring the launch flag and the last known location. The service stops once nothing is
 * left to send.
 */
public class BuiltinGcmSenderService extends Service {

    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    private RequestBatcher requestBatcher;
    private GcmRegistrationListener listener;
    private Location location;

    @Override
    public void onCreate() {
        super.onCreate();
        requestBatcher = new RequestBatcher();
        listener = new GcmRegistrationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final boolean launched = intent != null && intent.getBooleanExtra("EXTRA_LAUNCHED", false);
        if (intent != null && intent.hasExtra("EXTRA_LOCATION")) {
            location = intent.getParcelableExtra("EXTRA_LOCATION");
        }
        final String registrationId = MelneLinApplication.getPreferencesManager().getGcmRegistrationId();
        if (TextUtils.isEmpty(registrationId)) {
            requestBatcher.enqueue(RequestFactory.gcmRegistrationRequest(GCM_SENDER_ID, launched), listener);
        } else {
            requestBatcher.enqueue(RequestFactory.terminalSystemInfoRequest(registrationId, launched, location), listener);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static RequestBatcher getRequestBatcher(BuiltinGcmSenderService service) {
        return service.requestBatcher;
    }

    public static void onRegistrationSucceeded(BuiltinGcmSenderService service, String token, boolean isFinal) {
        service.requestBatcher.enqueue(RequestFactory.terminalSystemInfoRequest(token, isFinal, service.location), service.listener);
    }

    /**
     * Without a GCM id the system info goes once, without it.
     */
    public static void onRegistrationFailed(BuiltinGcmSenderService service, boolean isFinal) {
        final PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
        if (!preferences.isSystemInfoWithoutGcmReported()) {
            service.requestBatcher.enqueue(RequestFactory.terminalSystemInfoWithoutGcmRequest(isFinal, service.location), service.listener);
        } else {
            onSystemInfoSent(service);
        }
    }

    public static void onSystemInfoSent(BuiltinGcmSenderService service) {
        if (service.requestBatcher.isPendingEmpty()) {
            service.stopSelf();
        }
    }
}
