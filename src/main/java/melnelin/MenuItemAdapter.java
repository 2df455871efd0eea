/*
 * Adapter for the settings menu list. It keeps its own copy of the MenuItem values, renders plain
 * items as arrow rows and the Notification, SmsBalance and SmsOperations items as switch rows, and
 * fills the switches from the current UserInfo. When a switch is flipped, onCheckedChanged reads
 * the MenuItem stored in the switch's tag and forwards it to the toggle listener set by
 * setToggleListener.
 */
package melnelin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.settings.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private final LayoutInflater inflater;
    /**
     * setItems clears and refills this list, so later changes to the caller's list do not show up
     * here.
     */
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();
    private MenuItemToggleListener toggleListener;

    public MenuItemAdapter(final Activity context) {
        inflater = context.getLayoutInflater();
    }

    public void setToggleListener(final MenuItemToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setItems(final List<MenuItem> items) {
        menuItems.clear();
        // A null or empty list leaves the menu empty rather than failing.
        if (!CollectionUtils.isEmpty(items)) {
            menuItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return getMenuItem(position);
    }

    public MenuItem getMenuItem(final int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds: 0 for arrow rows and 1 for switch rows, matching
        // getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        final MenuItem menuItem = getMenuItem(position);
        switch (menuItem) {
            case Notification: // fall
            case SmsBalance: // fall
            case SmsOperations:
                return 1;
        }
        return 0;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Switch rows are disabled, so tapping the row itself triggers no item click; only the
        // switch reacts.
        return getItemViewType(position) != 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);
        // The list reuses views only among rows of the same getItemViewType, so a recycled view's
        // tag already holds the matching holder.
        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.list_row_img_arrow, parent, false);
                final ImageRowHolder holder = new ImageRowHolder(convertView);
                convertView.setTag(holder);
            } else { // switch
                convertView = inflater.inflate(R.layout.list_row_img_switch, parent, false);
                final SwitchRowHolder holder = new SwitchRowHolder(convertView);
                convertView.setTag(holder);
            }
        }

        final MenuItem menuItem = getMenuItem(position);

        // Both holder kinds extend ImageRowHolder, so title and icon are bound the same way for
        // every row.
        final ImageRowHolder genericHolder = (ImageRowHolder) convertView.getTag();
        genericHolder.thumbnail.setImageResource(menuItem.getIcon());

        if (menuItem == MenuItem.PIN) {
            if (MelneLinApplication.getPreferencesManager().hasPin()) {
                genericHolder.title.setText(R.string.preferences_change_pin);
            } else {
                genericHolder.title.setText(R.string.preferences_setup_pin);
            }
        } else {
            genericHolder.title.setText(menuItem.getText());
        }

        if (menuItem == MenuItem.Notification || menuItem == MenuItem.SmsBalance || menuItem == MenuItem.SmsOperations) {
            final UserInfo currentUserInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
            // The cast holds because these three items have view type 1, whose rows were inflated
            // with a SwitchRowHolder.
            final SwitchRowHolder holder = (SwitchRowHolder) genericHolder;
            // Until user info is loaded, the row shows a progress indicator in place of the
            // switch.
            if (currentUserInfo == null) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
            } else {
                holder.progress.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);

                holder.notificationSwitch.setTag(R.id.settings_field_tag, menuItem);
                // The listener is detached before setChecked, so filling in a reused row does not
                // report a toggle and send a settings request.
                holder.notificationSwitch.setOnCheckedChangeListener(null);
                if (menuItem == MenuItem.Notification) {
                    holder.notificationSwitch.setChecked(currentUserInfo.isPushEnabled());
                } else if (menuItem == MenuItem.SmsBalance) {
                    holder.notificationSwitch.setChecked(currentUserInfo.isCardBalanceEnabled());
                } else if (menuItem == MenuItem.SmsOperations) {
                    // This is the same key that PreferencesToggleListener writes into its
                    // terminal-params request.
                    holder.notificationSwitch.setChecked(currentUserInfo.getBooleanParam("cardOperationsEnabled", true));
                }

                holder.notificationSwitch.setOnCheckedChangeListener(this);
            }
        }

        return convertView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (toggleListener != null) {
            // getView sets this tag just before attaching the listener, so it names the row this
            // switch currently shows.
            final MenuItem field = (MenuItem) buttonView.getTag(R.id.settings_field_tag);
            toggleListener.onToggled(field, buttonView, isChecked);
        }
    }
}
