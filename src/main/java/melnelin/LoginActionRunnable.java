/*
 * When run, this task's only job is to call the login activity's finishLogin.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;

public class LoginActionRunnable implements Runnable {
    final LoginActivity activity;

    public LoginActionRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishLogin();
    }
}
