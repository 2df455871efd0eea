/*
 * Resets the login activity's PIN entry through the activity's static helper when run.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;

public class LoginActivityStaticRunnable implements Runnable {
    final LoginActivity activity;

    public LoginActivityStaticRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginActivity.resetPinEntry(activity);
    }
}
