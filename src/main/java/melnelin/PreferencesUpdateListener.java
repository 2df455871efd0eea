/*
 * On each subscribed update it refreshes the settings menu items. For a Cards update it also
 * refreshes the payment-source menu while keeping its scroll position, and hides the progress
 * dialog only while that menu is open.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.settings.PreferencesActivity;
import com.torrelio.util.UpdateKind;

public class PreferencesUpdateListener extends UpdateSubscriber {
    final PreferencesActivity activity;

    public PreferencesUpdateListener(final PreferencesActivity activity, final UpdateKind... updateKind) {
        super(updateKind);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(final UpdateKind updateKind, final Bundle arguments) {
        PreferencesActivity.refreshMenuItems(activity);

        if (updateKind == UpdateKind.Cards) {
            PreferencesActivity.getLeftMenu(activity).refreshKeepingScroll();
            if (PreferencesActivity.getLeftMenu(activity).isShowing()) {
                activity.hideProgressDialog();
            }
        }
    }
}
