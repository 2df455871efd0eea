/*
 * On any update kind it subscribes to, the services list fragment reloads its services; the kind
 * and arguments do not change what happens.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.service.ServicesListActivity;
import com.torrelio.util.UpdateKind;

public class ServicesListUpdateListener extends UpdateSubscriber {
    final ServicesListActivity activity;

    public ServicesListUpdateListener(final ServicesListActivity activity, final UpdateKind... updateKind) {
        super(updateKind);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(final UpdateKind updateKind, final Bundle arguments) {
        ServicesListActivity.getFragment(activity).updateServices();
    }
}
