/*
 * Opens the system wireless settings when onComplete fires, falling back to the general settings
 * screen.
 */
package melnelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.torrelio.ui.common.MelneLinActivity;

public class WirelessSettingsAction implements OnCompleteListener {
    final MelneLinActivity activity;

    public WirelessSettingsAction(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
