/*
 * Reloads the SMS regex rules from the database into the manager under its lock, then takes part
 * in the two-flag handshake that starts a balance refresh.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.List;

class CardsUpdateListener2 implements UpdateListener {
    final SmsBalanceManager manager;

    CardsUpdateListener2(SmsBalanceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUpdate(UpdateKind updateKind, Bundle resultData) {
        List<SmsRegexRule> smsBalances = DatabaseMapper.mapSmsRegexes(DatabaseUtils2.loadSmsRegexes());
        synchronized (manager.lock) {
            CollectionUtils.copyCollection(manager.smsBalances, smsBalances);
        }

        // Only the first update after the flags are reset reports readiness; later updates refresh
        // directly, and only while no SMS balance date is stored (value 0).
        if (manager.smsUpdated.compareAndSet(false, true))
            manager.onUpdatesReady();
        else if (MelneLinApplication.getPreferencesManager().getLastSmsBalanceDate() == 0)
            manager.refresh();
    }
}
