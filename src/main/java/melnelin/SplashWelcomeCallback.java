/*
 * Closes the splash welcome screen. It records the welcome and the what's-new guide as shown,
 * hides the welcome window, sets the shared welcome-done flag and restores the status bar. Only
 * after that does it run the continuation it was given.
 */
package melnelin;

import com.torrelio.SplashScreenActivity;
import com.torrelio.MelneLinApplication;
import com.torrelio.guide.GuideType;

final class SplashWelcomeCallback implements Resettable {
    final SplashScreenActivity splashActivity;
    final Runnable onFinish;

    SplashWelcomeCallback(SplashScreenActivity activity, Runnable runnable) {
        this.splashActivity = activity;
        this.onFinish = runnable;
    }

    @Override
    public void reset() {
        MelneLinApplication.getPreferencesManager().setWelcomeShowed(true);
        MelneLinApplication.getPreferencesManager().setGuideShown(GuideType.WhatsNew, true);
        // 8 is the value of View.GONE.
        this.splashActivity.setWelcomeWindowVisibility(8);
        SplashWelcomeHelper.welcomeDone.set(true);
        SplashWelcomeHelper.showStatusBar(this.splashActivity);
        this.onFinish.run();
    }
}
