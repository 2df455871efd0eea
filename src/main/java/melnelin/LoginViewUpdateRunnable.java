/*
 * Shows the given view type and text, sets the title's minimum line count to suit that screen,
 * then runs an optional follow-up task on the same thread.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.login.LoginViewType;

public class LoginViewUpdateRunnable implements Runnable {
    final LoginActivity activity;
    final LoginViewType viewType;
    final CharSequence text;
    final Runnable followUp;

    public LoginViewUpdateRunnable(LoginActivity activity, LoginViewType viewType, CharSequence text, Runnable followUp) {
        this.activity = activity;
        this.viewType = viewType;
        this.text = text;
        this.followUp = followUp;
    }

    @Override
    public void run() {
        activity.showScreen(viewType, text);

        // the phone input title takes one line, the other titles two
        if (viewType == LoginViewType.INPUT_MOBILE) {
            LoginActivity.getContentTitleView(activity).setMinLines(1);
        } else {
            LoginActivity.getContentTitleView(activity).setMinLines(2);
        }

        // followUp may be null. When set, it runs only after the new screen and title height are
        // in place.
        if (followUp != null) {
            followUp.run();
        }
    }
}
