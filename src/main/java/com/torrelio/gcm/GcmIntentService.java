/*
 * Handles one buffered GCM intent on a worker thread. It reads the GCM message type and parses the
 * JSON in the message extra into an action type, a payload and a text. A regular message is
 * offered to the application first, and a status bar notification is posted only if nothing
 * consumed it. When GoogleCloudMessaging is unavailable, it reports the Play Services state
 * outside dev builds. Every path ends with completeWakefulIntent, which releases the wake lock
 * taken when GcmBufferService dispatched the intent.
 */
package com.torrelio.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import org.json.JSONException;
import org.json.JSONObject;

import melnelin.ColorUtils2;
import melnelin.ErrorReporter;
import melnelin.PushIntentFactory;
import melnelin.MelneLinLog;

public class GcmIntentService extends IntentService {
    private static final String logTag = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        if (gcm != null) {
            String messageType;
            try {
                // A NullPointerException here ends handling early, but the wake lock is still
                // released before returning.
                messageType = gcm.getMessageType(intent);
            } catch (NullPointerException e) {
                GcmBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }

            if (intent.getExtras() != null) {
                String extrasMessage = intent.getExtras().getString("message");

                MelneLinLog.logDebug(logTag, "GCM Message received " + extrasMessage);

                if (!TextUtils.isEmpty(extrasMessage)) {
                    GcmActionType type = GcmActionType.UNKNOWN_TYPE;
                    JSONObject data = null;
                    String text = "";

                    try {
                        JSONObject response = new JSONObject(extrasMessage);
                        // Assigned before the type is read, so a payload without a type field
                        // still reaches subscribers and the notification as data with
                        // UNKNOWN_TYPE.
                        data = response;
                        type = GcmActionType.lookup(response.getString("type"));
                        // optString returns an empty string when text is absent; on a parse
                        // failure text keeps its empty default and data stays null.
                        text = response.optString("text");
                    } catch (JSONException e) {
                        MelneLinLog.logInfo(logTag, "Got JSONException: " + e.getMessage());
                    }

                    boolean isPushConsumed = false;
                    // Other GCM message types, such as deleted-messages or send-error notices, are
                    // logged above but neither delivered nor shown.
                    if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                        isPushConsumed = ((MelneLinApplication) getApplication())
                                .onGcmPushReceived(type, data);
                        if (!isPushConsumed) {
                            sendNotification(this, text, type, data);
                        }
                    }
                }
            }
        } else {
            int playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            String msg;
            if (playServicesAvailable != ConnectionResult.SUCCESS) {
                msg = GooglePlayServicesUtil.getErrorString(playServicesAvailable);
            } else {
                msg = "OK";
            }
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.logException(new Exception(
                        String.format("GCM is not available. GooglePlayServices state is (%d) %s", playServicesAvailable, msg)));
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Removes every notification this app has posted, including those shown by showNotification.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Always auto-cancels, so tapping the notification dismisses it.
     */
    public static void sendNotification(Context context, String text, GcmActionType type, JSONObject data) {
        showNotification(context, text, type, data, true);
    }

    private static void showNotification(Context context, String text, GcmActionType type, JSONObject data, boolean autoCancel) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The hash code of the text goes to PushIntentFactory along with the type and payload;
        // when it returns null, no notification is posted.
        PendingIntent resultPendingIntent = PushIntentFactory.createPendingIntent(context, type, data, text.hashCode());
        if (resultPendingIntent != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.app_name)).setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setColor(ColorUtils2.mainGreen)
                    .setContentText(text);
            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(autoCancel);

            // The id is derived from the type and payload, so a later push that maps to the same
            // id replaces the earlier notification instead of adding another.
            int nId = MelneLinApplication.getGcmNotificationIdManager().getActionCode(type, data);
            // Failures while posting are swallowed, so a bad notification never fails
            // onHandleIntent.
            try {
                nm.notify(nId, builder.build());
            } catch (Exception ignored) {
            }
        }
    }
}
