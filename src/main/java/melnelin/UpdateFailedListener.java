/*
 * On an UpdateFailed update, shows the activity's error dialog with the network status code from
 * the bundle; completing it reloads as on a pull to refresh.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener.UpdateExtras;

public class UpdateFailedListener extends UpdateSubscriber {
    final MelneLinActivity activity;

    public UpdateFailedListener(MelneLinActivity activity, UpdateKind... items) {
        super(items);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind i, Bundle bundle) {
        switch (i) {
            case UpdateFailed:
                // The bundle must be non-null here; a missing key reads as 0.
                int statusCode = bundle.getInt(UpdateExtras.UpdateFailedStatusByNetwork.name());
                activity.showErrorDialog(statusCode, new PullToRefreshAction(this), null);
                break;
            default:
                break;
        }
    }
}
