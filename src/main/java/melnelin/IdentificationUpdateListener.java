/*
 * Routes app updates to the identification screen: a kind in getKinds() means user info loaded,
 * while BaseDictionaries, if not among those kinds, means the status data loaded.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.profile.IdentificationActivity;
import com.torrelio.util.UpdateKind;

public class IdentificationUpdateListener extends UpdateSubscriber
{
    final IdentificationActivity activity;

    public IdentificationUpdateListener(IdentificationActivity activity, UpdateKind... updateKinds)
    {
        super(updateKinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data)
    {
        if (getKinds().contains(kind))
        {
            IdentificationActivity.onUserInfoLoaded(activity);
        }
        else if (kind == UpdateKind.BaseDictionaries)
        {
            IdentificationActivity.onStatusLoaded(activity);
        }
    }
}
