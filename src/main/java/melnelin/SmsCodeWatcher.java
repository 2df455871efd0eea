/*
 * Listens for an SMS code only while resumed and only inside a 20-second window after the latest
 * user activity. resume and onUserActivity call scheduleTimeout, which registers SmsReceiver2 on
 * the activity and posts TimeoutRunnable for the time left in the window. A timeout, a received
 * code, pause or release unregisters both. As a Handler, it runs the timeout on the looper it was
 * created with.
 */
package melnelin;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class SmsCodeWatcher extends Handler {
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(20);
    private long currentTimeoutMs = timeoutMillis;
    private final Runnable timeoutRunnable = new TimeoutRunnable(this);
    private final SmsReceiver2 smsReceiver = new SmsReceiver2(this);

    private long lastActivityTime;
    private boolean isListening;
    /**
     * These three fields are read directly by SmsReceiver2.
     */
    Set<String> allowedSenders;
    Pattern codePattern;
    SmsCodeCallback callback;
    private Activity activity;

    public SmsCodeWatcher(Activity activity, Set<String> allowedSenders, Pattern codePattern, SmsCodeCallback callback) {
        this.activity = activity;
        this.allowedSenders = allowedSenders;
        this.codePattern = codePattern;
        this.callback = callback;
    }

    public void onUserActivity() {
        lastActivityTime = System.currentTimeMillis();
        if (isListening) {
            scheduleTimeout();
        }
    }

    private void scheduleTimeout() {
        long idleTime = System.currentTimeMillis() - lastActivityTime;
        // After onTimeout sets lastActivityTime to 0, the idle time is the whole epoch, so nothing
        // is registered until onUserActivity runs again.
        if (idleTime > currentTimeoutMs) {
            return;
        }

        // Clears any earlier receiver and timeout first, so repeated calls never register twice.
        // Example: activity 5 s ago gives a 15 s delay.
        unregisterReceiver();

        // подождать необходимое время
        postDelayed(timeoutRunnable, currentTimeoutMs - idleTime);

        // зарегистрировать получатель смс
        IntentFilter filter = SmsInboxHelper.createSmsReceivedFilter();

        activity.registerReceiver(smsReceiver, filter);
    }

    private void unregisterReceiver() {
        UiUtils.unregisterReceiverSafely(activity, smsReceiver);
        removeCallbacks(timeoutRunnable);
    }

    public void onTimeout() {
        lastActivityTime = 0;
        unregisterReceiver();
    }

    public void pause() {
        isListening = false;
        unregisterReceiver();
    }

    public void resume() {
        isListening = true;
        scheduleTimeout();
    }

    public void release(){
        onTimeout();
        activity = null;
        callback = null;
    }

}
