/*
 * Hosts the contact-list screens. It owns a data helper that loads user contacts from the database
 * and sends an upload request, keeps the loaded list and the set of selected contacts, and hands
 * both to fragments through two listener registries. Adding a listener replays the current state
 * at once, so a fragment that registers late still catches up. showMode switches between the two
 * fragment modes by hiding the others and showing or creating the requested one. Lifecycle
 * callbacks drive the helper, and state goes through the Bundle keys "uiMode",
 * "contactSelectionMode", "contacts" and "selectedContacts".
 */
package com.torrelio.ui.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.DataGetHelper.DataLoadingState;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.favoritepayments.SlideTouch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.ContactSelectionChangeListener;
import melnelin.ContactSelectionModeListener;
import melnelin.ContactSelectionModeSource;
import melnelin.ContactsFragmentFactory;
import melnelin.ContactsLayoutListener;
import melnelin.ContactsLoadCallback;
import melnelin.ContactsLoadedListener;
import melnelin.ContactsLoadedSource;
import melnelin.DialogHelper;
import melnelin.Supplier;
import melnelin.OtherContactsFragmentFactory;
import melnelin.RequestCallbackBase;
import melnelin.UiUpdatable;
import melnelin.UiUtils;

public abstract class BaseContactsActivity extends MelneLinSlidingActivity implements
		DialogInterface.OnClickListener,
		ContactSelectionChangeListener,
		ContactSelectionModeSource,
		ContactsLoadedSource,
		UiUpdatable {

	/**
	 * Each mode pairs the tag its fragment is registered under with a factory for a fresh
	 * fragment; showMode looks the tag up first and calls the factory only when no fragment with
	 * that tag exists.
	 */
	public enum UiMode {
		MELNELIN_CONTACTS(MelneLinContactsFragment.FRAGMENT_TAG, new ContactsFragmentFactory()),
		OTHER_CONTACTS(OtherContactsFragment.FRAGMENT_TAG, new OtherContactsFragmentFactory());

		private final String mFragmentTag;

		private final Supplier<BaseContactsFragment> mFragmentCreator;

		UiMode(String mFragmentTag, Supplier<BaseContactsFragment> mFragmentCreator) {
			this.mFragmentTag = mFragmentTag;
			this.mFragmentCreator = mFragmentCreator;
		}

		public String getFragmentTag() {
			return mFragmentTag;
		}

		public BaseContactsFragment createNewFragment() {
			return mFragmentCreator.get();
		}

	}


	public ViewGroup bottomPanelContent;

	public BaseContactsFragment currentFragment;
	private final int contentLayoutId;
	private DataGetHelper<UserContactInfo> dataGetHelper;

	public BaseContactsActivity() {
		contentLayoutId = R.id.contentLayout;
		// The helper is built in the constructor, so it exists before any lifecycle callback; its
		// callbacks hold this activity, and the DataGetType asks for a database load plus the
		// upload request.
		dataGetHelper = new DataGetHelper<UserContactInfo>(
				new ContactsLoadCallback(this, null), new RequestCallbackBase(this, null),
				RequestType.UploadUserContacts, DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
	}




	@Override
	protected void onResume() {
		super.onResume();
		dataGetHelper.resume();
		// refresh runs on every resume, so coming back to the screen starts a new fetch; the
		// refresh button uses reload instead.
		dataGetHelper.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dataGetHelper.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataGetHelper.destroy();
	}

	@Override
	public void onRefreshPressed() {
		dataGetHelper.reload();
	}

	/**
	 * -1 means no position stored yet; it is read and written only through the static accessors
	 * below.
	 */
	private int checkedPosition = -1;

	private SlideTouch sliderTouch;

	protected TextView selectedCountView;

	protected Button confirmButton;

	protected Button cancelButton;

	protected void initPullToRefresh() {
		bottomPanelContent = (ViewGroup) findViewById(R.id.bottomPanelContent);

		View sliderView = findViewById(R.id.sliderView);
        // sliderTouch stays null until this runs, which is why onToggleSliderClicked checks it;
        // the footer height is passed in pixels.
        sliderTouch = new SlideTouch(bottomPanelContent, sliderView,
                getResources().getDimensionPixelSize(R.dimen.favorite_footer_height));
		sliderView.setOnTouchListener(sliderTouch);
	}

	public void onToggleSliderClicked(View view) {
		if (sliderTouch != null) {
			sliderTouch.toggle();
		}
	}


	private ArrayList<UserContactInfo> contacts;

	/**
	 * Kept in registration order without duplicates or nulls; addContactsLoadedListener enforces
	 * all three.
	 */
	private final ArrayList<ContactsLoadedListener> contactsLoadedListeners = new ArrayList<ContactsLoadedListener>(2);

	@Override
	public void addContactsLoadedListener(ContactsLoadedListener listener) {
		if (listener != null && !contactsLoadedListeners.contains(listener)) {
			contactsLoadedListeners.add(listener);

			// Replay for late listeners: only LOCAL_DATA_LOADED or NEW_LOCAL_DATA_LOADED with a
			// non-null list delivers contacts now; in any other state the listener waits for the
			// next dispatch.
			DataLoadingState state = dataGetHelper.getLoadingState();

			if ((state == DataLoadingState.LOCAL_DATA_LOADED
					|| state == DataLoadingState.NEW_LOCAL_DATA_LOADED)
					&& contacts != null) {
				listener.onContactsLoaded(contacts);
			}
		}
	}

	@Override
	public void removeContactsLoadedListener(ContactsLoadedListener listener) {
		contactsLoadedListeners.remove(listener);
	}

	/**
	 * Sends the list it is given, which need not be the stored contacts field.
	 */
	private void dispatchContactsLoaded(List<UserContactInfo> contacts) {
		for (ContactsLoadedListener contactsLoadedListener : contactsLoadedListeners) {
			contactsLoadedListener.onContactsLoaded(contacts);
		}
	}

	// Drops selected contacts that are no longer present in the loaded contacts.
	private void pruneSelectedContacts() {
		// contacts must already be set, since contains is called on it; each check is a linear
		// search that relies on UserContactInfo.equals.
		for (Iterator<UserContactInfo> it = selectedContacts.iterator(); it.hasNext(); ) {
			UserContactInfo userContactInfo = it.next();
			if (!contacts.contains(userContactInfo)) {
				it.remove();
			}
		}
	}


	// Accessors used by the layout listener and the contacts load callback.
	public static int getCheckedPosition(BaseContactsActivity activity) {
		return activity.checkedPosition;
	}

	public static void setCheckedPosition(BaseContactsActivity activity, int checkedPosition) {
		activity.checkedPosition = checkedPosition;
	}

	public static SlideTouch getSlideTouch(BaseContactsActivity activity) {
		return activity.sliderTouch;
	}

	public static ArrayList<UserContactInfo> getContacts(BaseContactsActivity activity) {
		return activity.contacts;
	}

	public static void setContacts(BaseContactsActivity activity, ArrayList<UserContactInfo> contacts) {
		activity.contacts = contacts;
	}

	public static void pruneSelectedContacts(BaseContactsActivity activity) {
		activity.pruneSelectedContacts();
	}

	public static void notifyContactsLoaded(BaseContactsActivity activity, List<UserContactInfo> contacts) {
		activity.dispatchContactsLoaded(contacts);
	}

	protected UiMode uiMode = UiMode.MELNELIN_CONTACTS;

	/**
	 * Hides every other mode's fragment, then shows or adds the requested one, all in one
	 * transaction.
	 */
	protected void showMode(UiMode mode) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (UiMode otherMode : UiMode.values()) {
			if (otherMode != mode) {
				Fragment fragment = fragmentManager.findFragmentByTag(otherMode.getFragmentTag());
				if (fragment != null) {
					transaction.hide(fragment);
				}
			}
		}
		BaseContactsFragment fragment = (BaseContactsFragment) fragmentManager.findFragmentByTag(mode.getFragmentTag());
		if (fragment != null) {
			transaction.show(fragment);

			// updateUi runs only when switching from one existing fragment to a different one; on
			// the first show currentFragment is still null.
			if (currentFragment != fragment && currentFragment != null) {
				updateUi();
			}
			currentFragment = fragment;
		} else {
			// Added under the mode's tag, so the next showMode for this mode finds it instead of
			// building another.
			currentFragment = mode.createNewFragment();
			transaction.add(contentLayoutId, currentFragment, mode.getFragmentTag()).show(currentFragment);
		}
		// commit is asynchronous, so a newly added fragment has no view yet when this method
		// returns.
		transaction.commit();

	}

	/**
	 * Reads the keys written by onSaveInstanceState; restored selections are added to the existing
	 * set rather than replacing it.
	 */
	protected void restoreState(Bundle bundle) {
		if (bundle != null) {
			uiMode = UiMode.valueOf(bundle.getString("uiMode"));
			selectionMode = ContactSelectionMode.valueOf(bundle.getString("contactSelectionMode"));
			if (bundle.containsKey("contacts")) {
				contacts = bundle.getParcelableArrayList("contacts");
			}

			if (bundle.containsKey("selectedContacts")) {
				Parcelable[] contacts = bundle.getParcelableArray("selectedContacts");
				for (Parcelable contact : contacts) {
					selectedContacts.add((UserContactInfo) contact);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Enum constants are stored by name and read back with valueOf in restoreState.
		outState.putString("uiMode", uiMode.name());
		outState.putString("contactSelectionMode", selectionMode.name());
		if (contacts != null) {
			outState.putParcelableArrayList("contacts", contacts);
		}
		// The selection is saved only when non-empty; restoreState checks containsKey, so a
		// missing key leaves the set unchanged.
		if (selectedContacts != null && !CollectionUtils.isEmpty(selectedContacts)) {
			outState.putParcelableArray("selectedContacts", selectedContacts.toArray(new UserContactInfo[selectedContacts.size()]));
		}
	}

	protected ContactSelectionMode selectionMode;

	/**
	 * Never reassigned; the same set instance is passed to selection-mode listeners.
	 */
	protected final HashSet<UserContactInfo> selectedContacts = new HashSet<UserContactInfo>();

	@Override
	public void onContactSelectionChanged(boolean isChecked, UserContactInfo contactInfo) {
		// As a HashSet, checking an already selected contact or unchecking one not selected
		// changes nothing; the counter is refreshed either way.
		if (isChecked) {
			selectedContacts.add(contactInfo);
		} else {
			selectedContacts.remove(contactInfo);
		}

		needsRelogin();
	}

	// Shows the number of selected contacts, or hides the counter when none is selected.
	public void needsRelogin() {
		// The counter view may still be null here; with 3 contacts selected it reads "+3".
		if (selectedCountView != null) {
			if (selectedContacts.isEmpty()) {
				selectedCountView.setVisibility(View.GONE);
			} else {
				selectedCountView.setVisibility(View.VISIBLE);
				selectedCountView.setText("+" + String.valueOf(selectedContacts.size()));
			}
		}
	}

	private final ArrayList<ContactSelectionModeListener> selectionModeListeners = new ArrayList<ContactSelectionModeListener>();

	@Override
	public void addContactSelectionModeChangedListener(ContactSelectionModeListener listener) {
		// A new listener immediately gets the current mode and selection.
		if (!selectionModeListeners.contains(listener)) {
			selectionModeListeners.add(listener);

			listener.onContactSelectionModeChanged(selectionMode, selectedContacts);
		}
	}

	@Override
	public void removeContactSelectionModeChangedListener(ContactSelectionModeListener listener) {
		selectionModeListeners.remove(listener);
	}

	// Notifies all listeners about the current selection mode and selected contacts.
	protected void isLoginGateActive() {
		for (ContactSelectionModeListener selectionModeChangedListener : selectionModeListeners) {
			selectionModeChangedListener.onContactSelectionModeChanged(
					selectionMode, selectedContacts);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == dialogRequestCode) {

		}
		super.onClick(dialog, which);
	}

	/**
	 * Drawn once when the class is initialised and shared by all instances.
	 */
	protected static final int dialogRequestCode = DialogHelper.nextRequestCode();

	@Override
	public boolean isReadyForPull() {
		// Pull is allowed only when the current fragment's list is scrolled to the top; with no
		// fragment yet, the superclass decides.
		return currentFragment != null ? UiUtils.isAtTop(currentFragment.getListView()) : super.isReadyForPull();
	}



	@Override
	public void updateUi() {
		isActionBarShowing();
	}



	protected void isActionBarShowing() {
		// bottomPanelContent is assigned in initPullToRefresh, which must run first; requestLayout
		// makes a layout pass follow so the new listener fires.
		bottomPanelContent.getViewTreeObserver().addOnGlobalLayoutListener(new ContactsLayoutListener(this));
		bottomPanelContent.requestLayout();
	}

	public abstract List<UserContactInfo> filterContacts(List<UserContactInfo> contacts);

	public abstract String getLogTag();
}
