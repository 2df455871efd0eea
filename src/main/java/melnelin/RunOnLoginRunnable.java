/*
 * Wraps a task so that, when run, it is queued on the login activity's transition controller
 * instead of running directly.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;

public class RunOnLoginRunnable implements Runnable {
    final LoginActivity activity;
    final Runnable runnable;

    public RunOnLoginRunnable(LoginActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        LoginActivity.getTransitionController(activity).enqueue(runnable);
    }
}
