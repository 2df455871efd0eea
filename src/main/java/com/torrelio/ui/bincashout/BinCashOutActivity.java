/*
 * Runs a two-tab payment screen: tab 0 is the transfer form from the base payment activity, and
 * tab 1 reveals a container holding a map fragment with a bin-pin track selector overlay. Tab
 * changes go through showMapTab, which adds, shows or hides that fragment. A one-time promo is
 * tracked by a preference flag, and leaving that promo without RESULT_OK finishes this screen.
 */
package com.torrelio.ui.bincashout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MapPluginFragment;
import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.ui.widgets.SlidingTabStrip;

import java.util.Arrays;
import java.util.Set;

import melnelin.FragmentManager;
import melnelin.FragmentTransaction;
import melnelin.GroupIds;
import melnelin.Localizer;
import melnelin.Item;
import melnelin.ItemStorage;
import melnelin.Request;
import melnelin.RequestFactory;
import melnelin.Plugin;
import melnelin.R;
import melnelin.TrackSelectorOverlay;
import melnelin.Navigation;
import melnelin.Payment;
import melnelin.ViewUtils;

/**
 * BinCashOut activity
 */

public class BinCashOutActivity extends CommonPaymentActivity implements MenuItem.OnMenuItemClickListener,
		TrackSelectorOverlay.TrackSelectorOverlayListener {
	private SlidingTabStrip slidingTabStrip;
	private View fragmentContainer;
	/**
	 * Runs the delayed map add; its queue is cleared on each tab change and on destroy.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Clears the promo-shown flag so the next onCreate launches the promo again, then opens the
	 * promo for the BIN_CASH_OUT item; does nothing if no such item is stored.
	 */
	public static void startWithPromo(Activity activity) {
		Item item = ItemStorage.getItem(GroupIds.BIN_CASH_OUT);
		if (item != null) {
			MelneLinApplication.getPreferencesManager().setBinCashOutPromoShown(false);
			Navigation.startPromo(activity, item.getId());
		}
	}

	@Override
	protected void addPlugins(Set<Plugin> overlayPlugins) {
		super.addPlugins(overlayPlugins);
		TrackSelectorOverlay trackSelectorOverlay = new TrackSelectorOverlay(R.id.track_selector_overlay, this);
		trackSelectorOverlay.setPinDrawable(R.drawable.pin_bin);
		trackSelectorOverlay.setEnabled(true);

		overlayPlugins.add(trackSelectorOverlay);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bin_cashout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean showMapTab = false;
		// The map-tab flag sits in a nested additionalParams bundle; without it the screen opens
		// on the transfer tab.
		Bundle extra = getIntent().getExtras();
		if (extra != null && extra.containsKey("additionalParams") &&
				extra.getBundle("additionalParams").containsKey("EXTRA_SHOW_MAP_TAB")) {
			showMapTab = extra.getBundle("additionalParams").getBoolean("EXTRA_SHOW_MAP_TAB");
		}
		// Marks the promo shown before launching it, and skips it when the caller asks for the map
		// tab; code 1010 is checked in onActivityResult.
		if (!MelneLinApplication.getPreferencesManager().isBinCashOutPromoShown() && !showMapTab) {
			MelneLinApplication.getPreferencesManager().setBinCashOutPromoShown(true);
			BinCashOutPromoActivity.startActivityForResult(this, 1010);
		}

		slidingTabStrip = (SlidingTabStrip) findViewById(R.id.tabs);
		slidingTabStrip.setTabs(Arrays.asList(getString(R.string.bin_cash_tab_transfer), getString(R.string.bin_cash_tab_map)));
		slidingTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showMapTab(position == 1);
			}
		});

		fragmentContainer = findViewById(R.id.fragment_container);

		slidingTabStrip.setCurrentPosition(showMapTab ? 1 : 0);
	}

	@Override
	protected boolean isReadyForPull() {
		// False while the map tab (position 1) is selected.
		return slidingTabStrip.getCurrentPosition() != 1 && super.isReadyForPull();
	}


	@Override
	protected void setTitleText(CharSequence title) {
		// Ignores the given title and always passes null up.
		super.setTitleText((CharSequence) null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private void showMapTab(boolean show) {
		// Cancels a delayed add from an earlier switch, so leaving the map tab within 200 ms never
		// creates the fragment.
		handler.removeCallbacksAndMessages(null);
		ViewUtils.setVisible(fragmentContainer, show);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

		if (fragment == null) {
			// The first show adds the fragment after 200 ms in its own transaction, and the outer
			// transaction is committed empty; hiding before any fragment exists only hides the
			// container.
			if (show) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideKeyboard();
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						MapPluginFragment mapPluginFragment = new MapPluginFragment();
						transaction.add(R.id.fragment_container, mapPluginFragment);
						transaction.commit();
					}
				}, 200);
			}
		} else {
			if (show) {
				transaction.show(fragment);
				hideKeyboard();
			} else {
				transaction.hide(fragment);
			}
		}

		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a back press, closes this screen as well.
		if (requestCode == 1010 && resultCode != RESULT_OK) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = menu.add(Menu.NONE, R.id.bin_cash_out_info, Menu.NONE, R.string.bin_cash_menu_info_hint);
		item.setIcon(R.drawable.menu_item_inform);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.bin_cash_out_info) {
			// Opens the promo without a result, so closing it never finishes this screen.
			MelneLinApplication.getPreferencesManager().setBinCashOutPromoShown(true);
			BinCashOutPromoActivity.startActivity(this);
			return true;
		}
		return super.onMenuItemClick(menuItem);
	}

	@Override
	protected void onPaymentSuccess(Payment payment, String command) {
		// Sends up a localized success text, looked up by key with a string resource fallback, in
		// place of the incoming command.
		super.onPaymentSuccess(payment, Localizer.getInstance().localize("CashOutWithNotCard_TextTost", R.string.bin_cash_payment_success_toast));
	}

	@Override
	public Request getGeoRequest(LatLng latLng, double radius) {
		// Latitude, longitude and radius are passed through unchanged.
		return RequestFactory.createGeoRequest(latLng.latitude, latLng.longitude, radius);
	}
}
