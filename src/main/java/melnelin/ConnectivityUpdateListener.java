/*
 * On Connectivity updates, refreshes the action bar progress, reloads the activity's data when the
 * network is available and UpdateManager is running, then resets the refresh state with the
 * network status.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

public class ConnectivityUpdateListener extends UpdateSubscriber {
    final MelneLinActivity activity;

    public ConnectivityUpdateListener(MelneLinActivity activity, UpdateKind... items) {
        super(items);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind i, Bundle bundle) {
        if (i == UpdateKind.Connectivity) {
            activity.updateActionBarProgress();
            final boolean isNetworkAvailable = !MelneLinApplication.isNoNetworkAvailable();
            // Reload needs both conditions, while resetRefreshing runs either way.
            if (isNetworkAvailable && UpdateManager.isRunning.get()) {
                activity.reloadData();
            }
            activity.resetRefreshing(isNetworkAvailable);
        }
    }
}
