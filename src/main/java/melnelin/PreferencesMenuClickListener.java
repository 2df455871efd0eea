/*
 * Routes taps on the settings menu: Language opens the right-hand menu, PaymentSource opens the
 * left-hand menu, and every other item starts the activity target that the item carries.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

import com.torrelio.ui.settings.MenuItem;
import com.torrelio.ui.settings.PreferencesActivity;

public class PreferencesMenuClickListener implements AdapterView.OnItemClickListener {
    final PreferencesActivity activity;

    public PreferencesMenuClickListener(final PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's item at the tapped position is expected to be a MenuItem.
        MenuItem item = (MenuItem) adapterView.getItemAtPosition(position);
        if (item == MenuItem.Language) {
            PreferencesActivity.getRightMenu(activity).show(activity, 0);
        } else if (item == MenuItem.PaymentSource) {
            PreferencesActivity.getLeftMenu(activity).show(activity, 0);
        } else {
            UiUtils.startActivity(activity, item.getTarget());
        }
    }
}
