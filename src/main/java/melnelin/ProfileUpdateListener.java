/*
 * Waits for the first Profile update, then unregisters itself and sets the manager's profile flag;
 * the refresh starts only once the SMS flag is also set.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;

class ProfileUpdateListener extends UpdateSubscriber {
    
    final SmsBalanceManager manager;
    
    ProfileUpdateListener(SmsBalanceManager manager, UpdateKind... kinds) {
        super(kinds);
        this.manager = manager;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle resultData) {
        if (updateKind == UpdateKind.Profile) {
            MelneLinApplication.unregisterUpdateListener(this);
            if (manager.profileUpdated.compareAndSet(false, true))
                manager.onUpdatesReady();
        }
    }
}
