/*
 * Completion callback that closes the held activity by calling finish on it when onComplete fires.
 */
package melnelin;

import com.torrelio.ui.common.MelneLinActivity;

public class ActivityFinishAction implements OnCompleteListener {
    final MelneLinActivity activity;

    public ActivityFinishAction(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
