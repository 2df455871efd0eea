/*
 * Listens for Landing updates and asks the activity, through MelneLinActivity.openLanding, to open
 * the landing screen; any other update kind it receives is ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

public class LandingUpdateListener extends UpdateSubscriber {
    final MelneLinActivity activity;

    public LandingUpdateListener(MelneLinActivity activity, UpdateKind... items) {
        super(items);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind i, Bundle bundle) {
        if (i == UpdateKind.Landing) {
            MelneLinActivity.openLanding(activity);
        }
    }
}
