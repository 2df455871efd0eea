/*
 * Opens the screen for a tapped help menu entry. It reads the MenuItems value at the tapped
 * position and starts the activity class that value names.
 */
package melnelin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrelio.ui.help.HelpActivity;
import com.torrelio.ui.help.HelpActivity.MenuItems;

public class HelpItemClickListener implements AdapterView.OnItemClickListener {
    final HelpActivity activity;

    public HelpItemClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the list's adapter returning MenuItems values, as
        // HelpMenuAdapter.getItem does.
        MenuItems menuItems = (MenuItems) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, menuItems.getTargetClass()));
    }
}
