/*
 * Shows a PopupWindow over the activity's content view by posting a PopupShowTask2 to that view,
 * either at once or after a delay. The task reads height and top offset from a
 * PopupLayoutProvider. The showing flag is set when the show is requested, not when the window
 * appears, so further show requests are ignored until dismiss. dismiss clears the flag and cancels
 * a task that is still pending before closing the window.
 */
package melnelin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.torrelio.ui.common.MelneLinActivity;

public class AnchoredPopup extends PopupWindow {

    /**
     * Stateless, so one instance is shared by every popup that uses the one-argument show.
     */
    private static final PopupLayoutProvider DEFAULT_LAYOUT = new DefaultPopupLayout();

    private Activity anchorActivity;

    private PopupShowTask2 showTask;

    private boolean showing;

    public AnchoredPopup(Context context) {
        super(context);
    }

    public AnchoredPopup(View contentView) {
        super(contentView);
    }

    public Activity getActivity() {
        return this.anchorActivity;
    }

    /**
     * Shows the popup below the status bar, filling the rest of the screen.
     */
    public void show(MelneLinActivity activity) {
        show(activity, DEFAULT_LAYOUT);
    }

    public void show(MelneLinActivity activity, PopupLayoutProvider provider) {
        showWithDelay(activity, provider, 0);
    }

    public void showWithDelay(Activity activity, PopupLayoutProvider provider, long delay) {
        // Uses the request flag rather than super.isShowing, so a delayed show that is still
        // pending also blocks a second request.
        if (!isShowingPopup()) {
            this.anchorActivity = activity;
            this.showing = true;
            View target = anchorActivity.findViewById(android.R.id.content);

            showTask = new PopupShowTask2(this, activity, target, provider);

            if (delay == 0) {
                target.post(showTask);
            } else {
                target.postDelayed(showTask, delay);
            }
        }
    }

    @Override
    public void dismiss() {
        showing = false;
        // anchorActivity is null if no show was requested since the last dismiss; then there is no
        // posted task to remove.
        if (anchorActivity != null) {

            anchorActivity.findViewById(android.R.id.content).removeCallbacks(showTask);
            this.anchorActivity = null;
        }
        super.dismiss();
    }

    public boolean isShowingPopup() {
        return this.showing;
    }

    /**
     * Reports only the real window state, which stays false while a posted show task has not run
     * yet.
     */
    @Override
    @Deprecated
    public boolean isShowing() {
        return super.isShowing();
    }


}
