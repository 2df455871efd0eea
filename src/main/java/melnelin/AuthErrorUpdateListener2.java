/*
 * Update subscriber for the login screen that stops the SMS flow on an authentication error and
 * returns the activity to the phone-number screen.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.ui.login.LoginActivity;
import com.torrelio.util.UpdateKind;

public class AuthErrorUpdateListener2 extends UpdateSubscriber {
    final LoginActivity activity;

    public AuthErrorUpdateListener2(LoginActivity activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle parameters) {
        // Any other subscribed update kind is ignored here.
        if (kind == UpdateKind.AuthError) {
            activity.cancelSmsFlow();
            activity.showPhoneInputWithTitle(null, false, activity.getString(R.string.login_content_mobile_title));
        }
    }
}
