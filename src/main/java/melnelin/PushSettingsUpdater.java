/*
 * Rebuilds the push screen settings from the stored hidden-screen rows and adds an insurance
 * entry. It then swaps the map into PushSettings and notifies listeners only when the set of
 * settings changed.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PushSettingsUpdater implements UpdateListener {

    @Override
    public void onUpdate(UpdateKind updateKind, Bundle data) {
        List<PushScreenSetting> leftMenuHiddenScreens = DatabaseMapper.mapLeftMenuHiddenScreens(DatabaseUtils2.loadLeftMenuHiddenScreens());
        // The map is keyed by type, so a later row with the same type replaces an earlier one.
        Map<PushActivityType, PushScreenSetting> settings = new HashMap<>(leftMenuHiddenScreens.size());
        if (!CollectionUtils.isEmpty(leftMenuHiddenScreens)) {
            for (PushScreenSetting setting : leftMenuHiddenScreens) {
                settings.put(setting.getType(), setting);
            }
        }

        {
            // Insurances are enabled when the setting allows them or the stored insurance count is
            // above zero. This entry always replaces any stored INSURANCES row.
            boolean enableInsurances = MelnelinSettings.getInstance().isInsuranceEnabled()
                    || MelneLinApplication.getPreferencesManager().getInsurancesCount() > 0;
            PushScreenSetting insuranceSetting = new PushScreenSetting(PushActivityType.INSURANCES, enableInsurances);
            settings.put(insuranceSetting.getType(), insuranceSetting);
        }

        List<PushScreenSetting> newSettings = new ArrayList<>(settings.values());
        // The old values are read before the swap; read afterwards, they would be the new
        // settings, and no change would ever be reported.
        Collection<PushScreenSetting> oldSettings = PushSettings.getInstance().statesByType.values();
        PushSettings.getInstance().statesByType = settings;

        if (!CollectionUtils.hasSameElements(oldSettings, newSettings)) {
            MelneLinApplication.notifyUpdate(UpdateKind.LeftMenuHiddenScreenUpdated);
        }
    }
}
