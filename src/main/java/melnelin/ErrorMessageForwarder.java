/*
 * Passes each code delivered to this listener straight to the login activity's SMS handler.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;

public class ErrorMessageForwarder implements SmsCodeListener {
    final LoginActivity activity;

    public ErrorMessageForwarder(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(String code) {
        activity.onSmsReceived(code);
    }
}
