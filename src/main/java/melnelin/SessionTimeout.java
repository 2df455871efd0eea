/*
 * Sends the user to the login screen after two minutes without interaction, counted from the last
 * active time. That time lives in memory and is saved to preferences on pause, so a new instance
 * loads it in its constructor. The activity should call onUserInteraction, onResume and onPause;
 * scheduleTimeout posts LoginRedirectTask for the remaining time. Timeouts apply only when a PIN
 * is set and the build is not a dev build.
 */
package melnelin;

import android.os.Handler;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.concurrent.TimeUnit;

public class SessionTimeout {
    // 2 minutes in milliseconds.
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(120);

    /**
     * Bound to the constructing thread's Looper, so the object must be built on a thread that has
     * one, such as the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable logoutTask = new LoginRedirectTask(this);
    MelneLinActivity activity;
    private long lastActiveTime;

    public SessionTimeout(MelneLinActivity activity) {
        this.activity = activity;
        loadLastActive();
    }

    public boolean isExpired() {
        final long remaining = lastActiveTime + TIMEOUT_MILLIS - System.currentTimeMillis();
        // Example: last active at 10000ms and now 130000ms gives 10000 + 120000 − 130000 = 0, so
        // the session counts as expired.
        return isTimeoutEnabled() && MelneLinApplication.getPreferencesManager().hasPin() && remaining <= 0;
    }

    public void scheduleTimeout() {
        if (isTimeoutEnabled() && MelneLinApplication.getPreferencesManager().hasPin()) {
            // Cancelling first keeps at most one pending logout.
            cancelTimeout();
            final long remaining = lastActiveTime + TIMEOUT_MILLIS - System.currentTimeMillis();
            if (remaining > 0) {
                handler.postDelayed(logoutTask, remaining);
            } else {
                // Already expired, so the redirect runs now instead of being posted.
                logoutTask.run();
            }
        }
    }

    public void saveLastActive() {
        lastActiveTime = System.currentTimeMillis();
        MelneLinApplication.getPreferencesManager().setLastActivityTime(lastActiveTime);
    }

    public void onUserInteraction() {
        // Marks now as active before rescheduling, so the full two minutes start again.
        markActive();
        scheduleTimeout();
    }

    public void restoreLastActive() {
        loadLastActive();
    }

    public void onResume() {
        scheduleTimeout();
    }

    public void onPause() {
        // Saving before cancelling lets the next resume or a new instance count from the moment of
        // pausing.
        saveLastActive();
        cancelTimeout();
    }

    public void markActive() {
        lastActiveTime = System.currentTimeMillis();
    }

    public void loadLastActive() {
        lastActiveTime = MelneLinApplication.getPreferencesManager().getLastActivityTime();
    }

    public void cancelTimeout() {
        handler.removeCallbacks(logoutTask);
    }

    public boolean isTimeoutEnabled() {
        return !MelneLinApplication.isDevBuild();
    }
}
