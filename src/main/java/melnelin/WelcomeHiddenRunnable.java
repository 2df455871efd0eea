/*
 * Marks content as ready. Only if the welcome window is already hidden does it also mark the
 * welcome done and run next; otherwise next is not run here.
 */
package melnelin;

import com.torrelio.SplashScreenActivity;

final class WelcomeHiddenRunnable implements Runnable {
    final SplashScreenActivity activity;
    final Runnable next;

    WelcomeHiddenRunnable(final SplashScreenActivity activity, final Runnable next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void run() {
        SplashWelcomeHelper.contentReady.set(true);
        if (activity.isWelcomeWindowHidden()) {
            SplashWelcomeHelper.welcomeDone.set(true);
            next.run();
        }
    }
}
