/*
 * LoginResponseHandler posts this after auth or connection failures. It reopens SMS input only
 * when the SMS screen or the progress bar is showing.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.login.LoginViewType;

class SmsStateCheckRunnable implements Runnable {
    final LoginResponseHandler handler;

    SmsStateCheckRunnable(LoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (LoginActivity.getViewTypeFor(handler.activity) == LoginViewType.INPUT_SMS ||
                LoginActivity.getViewTypeFor(handler.activity) == LoginViewType.PROGRESS_BAR) {
            handler.activity.showSmsInput();
        }
    }
}
