/*
 * One-second countdown shown while PIN entry is locked. When the lock runs out, it clears the
 * attempt counter and reopens PIN entry.
 */
package melnelin;

import android.widget.TextView;

import com.torrelio.ui.login.LoginActivity;

public class BlockTimerTicker implements Runnable {
    final LoginActivity activity;

    public BlockTimerTicker(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long millisLocked = activity.getRemainingLockMillis();
        if(millisLocked > 0) {
            TextView contentTitleView = LoginActivity.getContentTitleView(activity);
            contentTitleView.setText(LoginActivity.getLockedTitle(activity, millisLocked));
            // Reposting itself keeps the title ticking, and the chain ends only through the else
            // branch.
            activity.handler2.postDelayed(this, 1000);
        } else {
            activity.pinAttempts = 0;
            activity.showPinEntry();
        }
    }
}
