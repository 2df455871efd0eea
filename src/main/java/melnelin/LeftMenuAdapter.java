/*
 * List adapter for the navigation drawer menu. A fixed, ordered list of LeftMenu entries is
 * filtered by PushSettings into LeftMenuItem rows; a Development entry is added only in dev
 * builds. refresh rebuilds the rows and applies them only when the contents differ, while reload
 * always applies them. Rows reuse recycled views, and the row that targets the hosting activity is
 * drawn in the secondary text color.
 */
package melnelin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.ui.common.LeftMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.apache.commons.lang3.ArrayUtils;

public class LeftMenuAdapter extends BaseAdapter {
	/**
	 * ArrayUtils.addAll with a null second array returns a copy of the first, so non-dev builds
	 * get exactly the eight base entries.
	 */
	private static final List<LeftMenu> MENU_ITEMS = Collections.unmodifiableList(Arrays.asList(ArrayUtils.addAll(
			new LeftMenu[]{
			LeftMenu.Main,
			LeftMenu.Favorites,
			LeftMenu.PromoCodes,
			LeftMenu.Achievements,
			LeftMenu.Contacts,
			LeftMenu.Insurance,
			LeftMenu.Reports,
			LeftMenu.Help
			},
			MelneLinApplication.isDevBuild() ? new LeftMenu[]{LeftMenu.Development} : null)));

	private final LayoutInflater inflater;
	private final Activity activity;
	private Class<?> currentActivityClass;
	private List<LeftMenuItem> items;
	/**
	 * Position of the row whose target is the hosting activity, or -1 if there is none; it is
	 * recomputed on every setItems.
	 */
	private int selectedIndex;

	LeftMenuAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.currentActivityClass = activity.getClass();
		this.items = new ArrayList<>();
	}

	private List<LeftMenuItem> buildItems() {
		List<LeftMenuItem> menuItems = new ArrayList<>(MENU_ITEMS.size());
		PushSettings settings = PushSettings.getInstance();
		for (LeftMenu item : MENU_ITEMS) {

			PushActivityType type = item.getPushActivityType();
			// An entry is kept only while PushSettings enables its PushActivityType, so the row
			// count can change between builds of the list.
			if (settings.isEnabled(type)) {
				menuItems.add(new LeftMenuItem(item));
			}
		}

		return menuItems;
	}


	private void setItems(List<LeftMenuItem> newItems) {
		// The existing list is cleared and refilled in place, and notifyDataSetChanged follows so
		// the ListView redraws.
		this.items.clear();
		this.items.addAll(newItems);
		this.selectedIndex = indexOfActivity(activity.getClass());
		notifyDataSetChanged();
	}

	private boolean hasChanged(List<LeftMenuItem> newItems) {
		return !CollectionUtils.hasSameElements(this.items, newItems);
	}

	/**
	 * Cheaper path: the list view is notified only when the filtered entries differ from the
	 * current ones.
	 */
	public void refresh() {
		List<LeftMenuItem> menuItems = buildItems();
		if (hasChanged(menuItems)) {
			setItems(menuItems);
		}
	}

	public void reload() {
		List<LeftMenuItem> menuItems = buildItems();
		setItems(menuItems);
	}

	/**
	 * Compares Class objects by identity and returns the first match; for example, the second row
	 * matching gives 1, and no match gives -1.
	 */
	private int indexOfActivity(Class<?> clazz) {
		int index = -1;

		for (int i = 0; i < items.size(); i++) {
			LeftMenuItem item = items.get(i);

			if (item.getTargetActivity() == clazz) {
				index = i;
				break;
			}
		}

		return index;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	public LeftMenuItem getMenuItem(int position) {
		// Out-of-range positions give null instead of throwing; LeftMenuItemClickListener checks
		// for null.
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_menu_item, parent, false);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.text);
		LeftMenuItem item = getMenuItem(position);
		textView.setText(item.getTextResId());

		// The row leading to the screen that built this adapter gets textSecondary, and every
		// other row gets textPrimary.
		if (item.getTargetActivity() == currentActivityClass) {
			textView.setTextColor(ColorUtils2.textSecondary);
		} else {
			textView.setTextColor(ColorUtils2.textPrimary);
		}

		return convertView;
	}
}
