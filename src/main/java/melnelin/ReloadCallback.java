/*
 * Refresh callback that ignores the view it receives and asks the activity to reload through
 * onReloadAnything.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.common.MelneLinActivity;

public class ReloadCallback implements ReloadListener {
    final MelneLinActivity activity;

    public ReloadCallback(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(View view) {
        activity.onReloadAnything();
    }
}
