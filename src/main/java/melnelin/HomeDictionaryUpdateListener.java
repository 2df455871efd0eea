/*
 * Shows the MDM ad dialog on card updates and records a BaseDictionaries update as a flag on the
 * activity. Once that flag is set and user info has loaded, it stops listening and sets the
 * history tabs to an empty list.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;

import java.util.Collections;

public class HomeDictionaryUpdateListener extends UpdateSubscriber {
    final HomePageActivityNew activity;

    public HomeDictionaryUpdateListener(HomePageActivityNew activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data) {
        switch (kind) {

            case Cards:
                HomePageActivityNew.showMdmAdDialog(activity);
                break;

            case BaseDictionaries:
                HomePageActivityNew.setAdDialogShown(activity, true);
                break;
        }

        // Checked after every update of any kind, so whichever update arrives once both conditions
        // hold triggers the final step.
        if (HomePageActivityNew.isAdDialogShown(activity) && MelneLinApplication.getUserInfoManager().isLoaded()) {
            // Unregistering first means later updates no longer reach this listener.
            MelneLinApplication.unregisterUpdateListener(this);

            HomePageActivityNew.setHistoryTabs(activity, Collections.emptyList());
        }
    }
}
