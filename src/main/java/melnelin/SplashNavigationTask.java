/*
 * Leaves the splash screen. An intent that carries data is opened as a deep link, and any
 * exception from that falls back to login; without data, it goes straight to login.
 */
package melnelin;

import com.torrelio.SplashScreenActivity;

public class SplashNavigationTask implements Runnable {

    final SplashScreenActivity activity;

    public SplashNavigationTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getIntent().getData() != null) {
            try {
                SplashScreenActivity.runDeepLink(activity);
            } catch (Exception e) {
                SplashScreenActivity.runLogin(activity);
            }
        } else {
            SplashScreenActivity.runLogin(activity);
        }
    }
}
