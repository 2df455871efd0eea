/*
 * Pull-to-refresh check that ignores the touched view and coordinates and just asks the activity
 * whether it is ready for a pull.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.common.MelneLinActivity;

public class PullReadyCheck implements PullChecker {

    final MelneLinActivity activity;

    public PullReadyCheck(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isReadyForPull(View view, float x, float y) {
        return activity.isReadyForPull();
    }
}
