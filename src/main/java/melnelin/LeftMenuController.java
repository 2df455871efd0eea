/*
 * Builds and drives the navigation drawer of a sliding activity. init must run first: it finds the
 * drawer and the list, inflates the profile header, and installs the LeftMenuAdapter and the click
 * listeners that the other methods rely on. The header shows a name or phone number plus images
 * from the ProfileImageCache singleton. registerProfileListener makes the cache call
 * onProfileChanged when a background load finishes, which redraws the avatar and the blurred
 * background.
 */
package melnelin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.leftmenu.LeftMenuHelper$2;

public class LeftMenuController implements ProfileChangeListener {
	private MelneLinSlidingActivity activity;

	private ListView list;
	private DrawerLayout drawer;
	private ImageView backgroundView;
	private TextView phoneView;
	private ImageView avatarView;
	private LeftMenuAdapter adapter;

	public LeftMenuController(MelneLinSlidingActivity activity) {
		this.activity = activity;
	}

	public void updateHeader() {
		String phoneNumber = MelneLinApplication.getPreferencesManager().getPhoneNumber();
		UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
		String clientName = userInfo == null ? null : userInfo.getFullName();
		// With no phone stored, the R.string.user_melnelin text is shown instead. A full name, when
		// present, takes precedence over either.
		String formattedPhone = TextUtils.isEmpty(phoneNumber) ?
				activity.getString(R.string.user_melnelin) : TextFormatUtils.formatPhoneNumber(phoneNumber);

		if (TextUtils.isEmpty(clientName)) {
			phoneView.setText(formattedPhone);
		} else {
			phoneView.setText(clientName);
		}

		// loadIfChanged starts an asynchronous load when the avatar string differs, and images are
		// then redrawn through onProfileChanged if this controller is registered. Otherwise the
		// cached images are redrawn right away.
		boolean changed = ProfileImageCache.getInstance().loadIfChanged();
		if (!changed)
			refreshProfileImages();
	}

	/**
	 * Always rebuilds and reapplies the adapter rows, while updateMenuIfChanged reapplies them
	 * only when the filtered rows differ.
	 */
	public void refreshMenu() {
		adapter.reload();
	}

	public void updateMenuIfChanged() {
		adapter.refresh();
	}

	public void openDrawer(int gravity) {
		// The drawer stays null until init has found it.
		if (drawer != null) {
			drawer.openDrawer(gravity);
		}
	}

	public void closeDrawer() {
		if (drawer != null) {
			drawer.closeDrawers();
		}
	}

	public void lockDrawer() {
		if (drawer != null) {
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	public void registerProfileListener() {
		// The cache keeps a single listener, so registering replaces any earlier one.
		ProfileImageCache.getInstance().setListener(this);
	}

	public void unregisterProfileListener() {
		ProfileImageCache.getInstance().setListener(null);
	}

	public void init() {
		drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
		list = (ListView) activity.findViewById(R.id.navigation_list);

		LayoutInflater layoutInflater = LayoutInflater.from(activity);

		View view = layoutInflater.inflate(R.layout.navigation_menu_header, list, false);
		backgroundView = ((ImageView) view.findViewById(R.id.background_image));
		phoneView = ((TextView) view.findViewById(R.id.phone_number));
		avatarView = ((ImageView) view.findViewById(R.id.avatar));

		adapter = new LeftMenuAdapter(activity);
		// Added as a non-selectable header before setAdapter, which older Android versions
		// require. The list then wraps the adapter, so its positions are shifted by one.
		list.addHeaderView(view, null, false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new LeftMenuItemClickListener(activity));

		view.findViewById(R.id.clickView).setOnClickListener(new ProfileHeaderClickListener(this));

		drawer.setDrawerListener(new LeftMenuHelper$2(this));
	}

	public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
		boolean isHandled = false;

		// Only a back press while the left drawer is open is consumed. drawer is dereferenced here
		// without a check, so this method needs init to have run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) &&
				(drawer.isDrawerOpen(Gravity.LEFT))) {
			closeDrawer();
			isHandled = true;

		}
		return isHandled;
	}

	@Override
	public void onProfileChanged() {
		refreshProfileImages();
	}

	/**
	 * The avatar falls back to the cache's placeholder drawable, and the background falls back to
	 * the default blurred bitmap. A black_30 overlay is drawn on top, or shown alone when neither
	 * bitmap exists yet.
	 */
	private void refreshProfileImages() {
		Bitmap avatar = ProfileImageCache.getInstance().getAvatar();

		if (avatar != null) {
			avatarView.setImageBitmap(avatar);
		} else {
			avatarView.setImageDrawable(ProfileImageCache.getInstance().getPlaceholder());
		}

		Drawable overlay = new ColorDrawable(MelneLinApplication.getApplicationResources().getColor(R.color.black_30));
		Bitmap background = ProfileImageCache.getInstance().getBackground();
		if (background == null) {
			background = ProfileImageCache.getInstance().getDefaultBackground();
		}

		if (background != null) {
			// Layers draw in array order, so the overlay darkens the bitmap beneath it.
			Drawable[] layers = {new BitmapDrawable(background), overlay};
			LayerDrawable layerDrawable = new LayerDrawable(layers);
			backgroundView.setImageDrawable(layerDrawable);
		} else {
			backgroundView.setImageDrawable(overlay);
		}
	}


	/**
	 * Static accessor that lets ProfileHeaderClickListener reach the private activity.
	 */
	public static MelneLinSlidingActivity getActivity(LeftMenuController leftMenuController) {
		return leftMenuController.activity;
	}
}
