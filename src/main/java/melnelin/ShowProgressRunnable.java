/*
 * When run, switches the splash activity given at construction to its progress view through
 * SplashWelcomeHelper.showProgress.
 */
package melnelin;

import com.torrelio.SplashScreenActivity;

final class ShowProgressRunnable implements Runnable {

    final SplashScreenActivity activity;

    ShowProgressRunnable(final SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashWelcomeHelper.showProgress(activity);
    }
}
