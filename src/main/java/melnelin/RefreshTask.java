/*
 * Runnable that triggers the achievements activity's refresh, the same action as its refresh
 * button handler.
 */
package melnelin;

import com.torrelio.ui.bonus.achievements.AchievementsActivity;

public class RefreshTask implements Runnable {

    final AchievementsActivity activity;

    public RefreshTask(AchievementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onRefreshPressed();
    }

}
