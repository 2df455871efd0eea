/*
 * Turns a flipped settings switch into a request. Notification and SmsBalance send their dedicated
 * setting requests with the new state, SmsOperations sends a terminal-params request whose bundle
 * holds the flag under "cardOperationsEnabled", and any other item is ignored. Each request goes
 * through the activity with the menu request listener.
 */
package melnelin;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.torrelio.data.request.Request;
import com.torrelio.ui.settings.MenuItem;
import com.torrelio.ui.settings.PreferencesActivity;

public class PreferencesToggleListener implements MenuItemToggleListener {
    final PreferencesActivity activity;

    public PreferencesToggleListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggled(final MenuItem menuItem, final CompoundButton button, final boolean enabled) {
        if (menuItem == MenuItem.Notification) {
            final Request request = RequestFactory.notificationSettingRequest(enabled);
            activity.executeRequest(request, PreferencesActivity.getMenuListener(activity), true);
        } else if (menuItem == MenuItem.SmsBalance) {
            final Request request = RequestFactory.cardBalanceSettingRequest(enabled);
            activity.executeRequest(request, PreferencesActivity.getMenuListener(activity), true);
        } else if (menuItem == MenuItem.SmsOperations) {
            Bundle bundle = new Bundle();
            // MenuItemAdapter reads this same key when it sets the SmsOperations switch.
            bundle.putBoolean("cardOperationsEnabled", enabled);
            final Request request = RequestFactory.terminalParamsRequest(bundle);
            activity.executeRequest(request, PreferencesActivity.getMenuListener(activity), true);
        }
    }
}
