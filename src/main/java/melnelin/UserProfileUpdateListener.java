/*
 * Routes app updates to the profile screen: a kind in getKinds() reloads the profile, and
 * BaseDictionaries, when not among those kinds, reloads the identification status.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.profile.UserProfileActivity;
import com.torrelio.util.UpdateKind;

public class UserProfileUpdateListener extends UpdateSubscriber
{
    final UserProfileActivity activity;

    public UserProfileUpdateListener(UserProfileActivity context, UpdateKind... updateKinds)
    {
        super(updateKinds);
        activity = context;

    }
    @Override
    protected void onUpdate2(UpdateKind update, Bundle data)
    {
        if (getKinds().contains(update))
        {
            UserProfileActivity.onProfileLoaded(activity);
        }
        else if (update == UpdateKind.BaseDictionaries)
        {
            UserProfileActivity.onIdentificationStatusLoaded(activity);
        }
    }
}
