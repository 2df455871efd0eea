/*
 * Runs the stored request through the login activity when executed, passing the activity's SMS
 * receiver along with it.
 */
package melnelin;

import com.torrelio.data.request.Request;
import com.torrelio.ui.login.LoginActivity;

public class ExecuteRequestRunnable implements Runnable {
    final LoginActivity activity;
    final Request request;

    public ExecuteRequestRunnable(LoginActivity activity, Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        activity.executeRequest(request, LoginActivity.getSmsReceiver(activity));
    }
}
