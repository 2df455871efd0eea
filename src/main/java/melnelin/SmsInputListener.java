/*
 * Completion callback that redisplays SMS code input only when that screen is still the current
 * view. On any other screen it does nothing.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.login.LoginViewType;

public class SmsInputListener implements OnCompleteListener {
    final LoginActivity activity;

    public SmsInputListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        LoginViewType viewType = LoginActivity.getViewTypeFor(activity);
        if (viewType == LoginViewType.INPUT_SMS) {
            activity.showSmsInput();
        }
    }
}
