/*
 * Callback for a settings switch, receiving the menu item, the switch itself and its new state.
 */
package melnelin;

import android.widget.CompoundButton;

import com.torrelio.ui.settings.MenuItem;

public interface MenuItemToggleListener {
    void onToggled(final MenuItem menuItem, final CompoundButton button, final boolean enabled);
}
