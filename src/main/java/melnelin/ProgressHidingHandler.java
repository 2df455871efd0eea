/*
 * Request callback for the achievements screen with no completion callback. After the base
 * handling of onRequestsStarted, it also hides the screen's progress view.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.bonus.achievements.AchievementsActivity;

public class ProgressHidingHandler extends RequestCallbackBase {

    final AchievementsActivity activity;

    public ProgressHidingHandler(AchievementsActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        AchievementsActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
