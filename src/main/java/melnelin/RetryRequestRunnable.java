/*
 * Reruns the stored request through the login activity when executed, handing it the activity's
 * SMS receiver as well.
 */
package melnelin;

import com.torrelio.data.request.Request;
import com.torrelio.ui.login.LoginActivity;

public class RetryRequestRunnable implements Runnable {
    final LoginActivity activity;
    final Request request;

    public RetryRequestRunnable(LoginActivity activity, Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        activity.executeRequest(request, LoginActivity.getSmsReceiver(activity));
    }
}
