/*
 * Shows the activity's progress overlay just below the status bar, sized to cover the rest of the
 * screen, once the anchor view is attached.
 */
package melnelin;

import android.view.Gravity;
import android.view.View;

import com.torrelio.ui.common.MelneLinActivity;

public class PopupShowTask implements Runnable {
    final MelneLinActivity activity;
    final View view;

    public PopupShowTask(MelneLinActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Before the view is attached there is no window token to anchor a popup, so the task
        // reposts itself until one exists.
        if (view.getWindowToken() == null) {
            view.post(this);
        } else {
            int statusBarHeight = UiUtils.getStatusBarHeight(activity);
            // Nothing is shown if the activity has no overlay.
            if (MelneLinActivity.getProgressOverlay(activity) == null) {
                return;
            }
            // Example: a 1920px screen with an 80px status bar gives a 1840px overlay placed at y
            // = 80.
            MelneLinActivity.getProgressOverlay(activity).setHeight(
                    activity.getResources().getDisplayMetrics().heightPixels - statusBarHeight);
            MelneLinActivity.getProgressOverlay(activity).showAtLocation(view, Gravity.TOP, 0, statusBarHeight);
        }
    }
}
