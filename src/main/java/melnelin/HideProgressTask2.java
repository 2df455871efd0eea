/*
 * Runnable that hides the activity's action bar progress, so the call can be posted to a handler
 * or view.
 */
package melnelin;

import com.torrelio.ui.common.MelneLinActivity;

public class HideProgressTask2 implements Runnable {
    final MelneLinActivity activity;

    public HideProgressTask2(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideActionBarProgress();
    }
}
