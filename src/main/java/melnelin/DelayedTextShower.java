/*
 * Switches the login screen to SMS code entry, at most once while the request flag stays set.
 */
package melnelin;

import java.util.concurrent.atomic.AtomicBoolean;

import com.torrelio.ui.login.LoginActivity;

public class DelayedTextShower implements Runnable {
    final LoginActivity activity;

    public DelayedTextShower(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AtomicBoolean requestInProgressFlag = LoginActivity.getRequestInProgressFlag(activity);
        // Only the caller that flips the flag from false to true gets through, so repeated posts
        // do not reopen the SMS screen or reschedule the action text.
        if (requestInProgressFlag.compareAndSet(false, true)) {
            activity.cancelSmsFlow();
            activity.showSmsInput();
            LoginActivity.scheduleActionTextFor(activity, LoginActivity.ACTION_TEXT_SHOW_DELAY);
        }
    }
}
