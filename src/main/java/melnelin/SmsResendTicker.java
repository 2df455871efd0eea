/*
 * One-second countdown for the temporary block stored in preferences. While time remains it
 * refreshes the title with the locked message, then it returns to phone input.
 */
package melnelin;

import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.login.LoginActivity;

public class SmsResendTicker implements Runnable {
    final LoginActivity activity;

    public SmsResendTicker(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long millisLocked = MelneLinApplication.getPreferencesManager().getTemporaryBlockRemaining();
        if(millisLocked > 0) {
            TextView contentTitleView = LoginActivity.getContentTitleView(activity);
            contentTitleView.setText(LoginActivity.getLockedMessageFor(activity));
            // Reposting itself keeps the countdown going until the stored remaining time is no
            // longer positive.
            activity.handler2.postDelayed(this, 1000);
        } else {
            activity.showPhoneInput(null, false);
        }
    }
}
