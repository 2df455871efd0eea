/*
 * Feeds GCM intents to GcmIntentService one at a time. Each arrival is copied into an in-memory
 * queue, and only the head is dispatched. A five-second exact alarm that sends KEY_NEXT back to
 * this service drops the head and dispatches the next one. Each new arrival pushes that alarm
 * back, and once the queue is empty the alarm is cancelled and the service stops.
 */
package com.torrelio.gcm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.Queue;

import melnelin.MelneLinLog;

public class GcmBufferService extends Service {
    private static final String logTag = GcmBufferService.class.getSimpleName();
    private static final String KEY_NEXT = "KEY_NEXT";
    /**
     * Milliseconds from the latest arrival or dispatch to the next KEY_NEXT alarm.
     */
    private static final int DELAY_STEP = 5000;
    /**
     * Created lazily and reused, so cancel() matches the same alarm that setExact or set
     * scheduled.
     */
    private PendingIntent nextPendingIntent;
    private Queue<Intent> intentQueue;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        intentQueue = new LinkedList<Intent>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(KEY_NEXT)) {
                MelneLinLog.logDebug(logTag, "KEY_NEXT");
                processNext();
            } else {
                // Stored as a copy because completeWakefulIntent releases the receiver's wake lock
                // for the original; the copy takes its own wake lock when it is dispatched.
                intentQueue.add(new Intent(intent));
                // Dispatch only when the queue was empty; otherwise the head is still being
                // handled and this intent waits for the alarm.
                if (intentQueue.size() == 1) {
                    processCurrentIntent();
                }
                // Example: arrivals at 0 s and 3 s move the alarm from 5 s to 8 s. At 8 s the
                // first is dropped, the second is dispatched and the alarm is set for 13 s.
                resetDelay();
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void processCurrentIntent() {
        MelneLinLog.logDebug(logTag, "ProcessIntent");
        if (!intentQueue.isEmpty()) {
            Intent current = intentQueue.peek();
            current = current.setComponent(new ComponentName(getApplicationContext().getPackageName(),
                    GcmIntentService.class.getName()));
            GcmBroadcastReceiver.startWakefulService(getApplicationContext(), current);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void resetDelay() {
        MelneLinLog.logDebug(logTag, "ResetDelay");
        AlarmManager am = getAlarmManager();
        PendingIntent pendingIntent = getNextPendingIntent();
        am.cancel(pendingIntent);
        long nextMoment = System.currentTimeMillis() + DELAY_STEP;
        // From KitKat on, set() may be deferred by the system, so setExact keeps the five-second
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, nextMoment, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, nextMoment, pendingIntent);
        }
    }

    private void processNext() {
        MelneLinLog.logDebug(logTag, "ProcessNext");
        // The guard lets a KEY_NEXT that arrives on an empty queue fall through to the stop
        // branch.
        if (!intentQueue.isEmpty()) {
            intentQueue.poll();
        }
        if (intentQueue.isEmpty()) {
            MelneLinLog.logDebug(logTag, "ProcessNext stopSelf");
            getAlarmManager().cancel(getNextPendingIntent());
            stopSelf();
        } else {
            resetDelay();
            processCurrentIntent();
        }
    }

    private PendingIntent getNextPendingIntent() {
        if (nextPendingIntent == null) {
            Intent nextIntent = new Intent(getApplicationContext(), GcmBufferService.class);
            nextIntent.putExtra(KEY_NEXT, true);
            nextPendingIntent = PendingIntent.getService(getApplicationContext(), 0, nextIntent, 0);
        }
        return nextPendingIntent;
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }
}
