/*
 * On any update it is subscribed to, refreshes the activity's options menu state.
 */
package melnelin;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

public class OptionsMenuUpdateListener extends UpdateSubscriber {
    final MelneLinActivity activity;

    public OptionsMenuUpdateListener(MelneLinActivity activity, UpdateKind... items) {
        super(items);
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onUpdate2(UpdateKind i, Bundle bundle) {
        // Without the no-connection menu item the whole menu is rebuilt; once that item exists,
        // only the action bar progress is updated, avoiding a rebuild.
        if (MelneLinActivity.getNoConnectionMenuItem(activity) == null) {
            activity.invalidateOptionsMenu();
        } else {
            activity.updateActionBarProgress();
        }
    }
}
