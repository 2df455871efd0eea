/*
 * Receives GCM broadcasts. An intent with a non-empty registration_id saves the new id and app
 * version, and starts BuiltinGcmSenderService while that step is not marked successful. If login
 * registration is pending or the id changed, and UpdateManager is running, it sends both ids
 * through the GCM manager and stops there. Any other non-null intent, including a registration
 * intent that the last check skipped, is redirected to GcmBufferService under a wake lock.
 */
package com.torrelio.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.service.BuiltinGcmSenderService;

import melnelin.DeviceInfo;
import melnelin.TextFormatUtils;
import melnelin.MelneLinLog;
import melnelin.UpdateManager;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String logTag = GcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("registration_id"))) {
            String newId = intent.getStringExtra("registration_id");
            int versionCode = DeviceInfo.getVersionCode();

            PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();
            // Read before the setter below overwrites it, so the previous id can be handed to
            // sendRegistration.
            String oldId = preferencesManager.getGcmRegistrationId();

            preferencesManager.setGcmRegistrationId(newId);
            preferencesManager.setSavedVersion(versionCode);
            if (!preferencesManager.isBuiltinGcmSuccess()) {
                preferencesManager.setBuiltinGcmLastAttempt(System.currentTimeMillis());
                Intent serviceIntent = new Intent(context, BuiltinGcmSenderService.class);
                context.startService(serviceIntent);
            }
            if ((!preferencesManager.isLoginGcmSuccess() || !TextUtils.equals(oldId, newId))
                    && UpdateManager.isRunning.get()) {
                // Reset before sending, so the registration counts as not done until something
                // marks it successful again.
                preferencesManager.setLoginGcmSuccess(false);
                MelneLinApplication.getGcmManager().sendRegistration(newId, oldId);
                // Returning skips the forward below, so this registration intent never reaches
                // GcmBufferService.
                return;
            }
        }
        MelneLinLog.logDebug(logTag, "Handle Intent " + TextFormatUtils.describeIntentExtras(intent));
        if (intent != null) {
            // Retargets the same intent object at GcmBufferService; startWakefulService holds a
            // wake lock until the buffer calls completeWakefulIntent.
            Intent i = intent.setComponent(new ComponentName(context.getPackageName(),
                    GcmBufferService.class.getName()));

            startWakefulService(context, i);
            setResultCode(Activity.RESULT_OK);
        }
    }
}
