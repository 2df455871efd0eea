/*
 * Sets the login action button to the get-access-code label when run, keeping whatever view type
 * the activity currently shows.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.ui.login.LoginActivity;

public class AccessCodeRequestRunnable implements Runnable {

    final LoginActivity activity;

    public AccessCodeRequestRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void run() {
        LoginActivity.applyActionButton(activity, activity.getViewType(), R.string.login_get_access_code);
    }
}
