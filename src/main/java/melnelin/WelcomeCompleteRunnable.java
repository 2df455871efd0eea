/*
 * Ends a welcome pass: it makes the action available again, hides the welcome window, and sets
 * welcomeDone from whether the welcome was already shown. It then shows either the welcome pages
 * or the logo and progress, with next as the task.
 */
package melnelin;

import android.view.View;

import com.torrelio.SplashScreenActivity;
import com.torrelio.MelneLinApplication;

final class WelcomeCompleteRunnable implements Runnable {
    final SplashScreenActivity activity;
    final Runnable next;

    WelcomeCompleteRunnable(final SplashScreenActivity activity, final Runnable next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void run() {
        SplashWelcomeHelper.actionAvailable.set(true);
        activity.setWelcomeWindowVisibility(View.GONE);

        if (!MelneLinApplication.getPreferencesManager().isWelcomeShowed()) {
            SplashWelcomeHelper.welcomeDone.set(false);
            // When the welcome has not been shown yet, the intent is marked with the extra for
            // showing progress as on the last welcome screen.
            activity.getIntent().putExtra("PROGRESS_AS_ON_LAST_WELCOME_SCREEN", true);
        } else {
            SplashWelcomeHelper.welcomeDone.set(true);
        }

        SplashWelcomeHelper.showWelcome(activity, next);
    }
}
