/*
 * Subscribes a RenewalListActivity to the given update kinds. On any such update it calls
 * needsRelogin, whatever the kind or extras.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.service.RenewalListActivity;
import com.torrelio.util.UpdateKind;

public class RenewalUpdateListener extends UpdateSubscriber {
    final RenewalListActivity activity;

    public RenewalUpdateListener(RenewalListActivity activity, UpdateKind... updateKinds) {
        super(updateKinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle extra) {
        activity.needsRelogin();
    }
}
