/*
 * Base list fragment that shows contacts under a search header. It wires itself to its activity
 * through whichever interfaces the activity implements, and while resumed it is registered for
 * loaded-contact and selection-mode updates. The unfiltered list is kept in mLoadedContacts, and
 * the version filtered by the subclass's ContactFilter and by a case-insensitive name search is
 * kept in mContacts, which feeds the adapter. updateUi chooses which one of the loading, empty and
 * content views is visible.
 */
package com.torrelio.ui.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.favoritepayments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import melnelin.ClearSearchClickListener;
import melnelin.CollectionUtils;
import melnelin.ContactFilter;
import melnelin.ContactPickListener;
import melnelin.ContactSelectionChangeListener;
import melnelin.ContactSelectionModeListener;
import melnelin.ContactSelectionModeSource;
import melnelin.ContactsFilterRunnable;
import melnelin.ContactsListAdapter;
import melnelin.ContactsLoadedListener;
import melnelin.ContactsLoadedSource;
import melnelin.SearchTextWatcher;
import melnelin.UiUpdatable;
import melnelin.UiUtils;

public abstract class BaseContactsFragment extends BaseFragment
		implements ContactSelectionModeListener, ContactsLoadedListener {

	protected ListView mContactsListView;

	protected ContactsListAdapter mContactsAdapter;

	/**
	 * mContacts is the filtered list on screen, and null means nothing has loaded yet;
	 * mLoadedContacts is the last unfiltered list.
	 */
	public ArrayList<UserContactInfo> mContacts;
	public List<UserContactInfo> mLoadedContacts;

	public final Runnable mApplyFilterRunnable = new ContactsFilterRunnable(this);

	public EditText mSearchField;

	protected ContactsLoadedSource mContactsLoadedListenerSupport;

	protected ContactSelectionChangeListener mContactSelectionChangedListener;

	protected ContactSelectionModeSource mContactSelectionModeChangedListenerSupport;

	protected Activity mActivity;

	private View mClearBtn;

	protected View mLoading;
	protected View mEmpty;
	protected View mNothingFound;
	protected View mContent;
	protected UiUpdatable mUpdateUiListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;

		// Each role is checked on its own; if the activity lacks an interface, that field stays
		// null and the calls that check it are skipped.
		if (activity instanceof ContactsLoadedSource) {
			mContactsLoadedListenerSupport = (ContactsLoadedSource) activity;
		}
		if (activity instanceof ContactSelectionModeSource) {
			mContactSelectionModeChangedListenerSupport = (ContactSelectionModeSource) activity;
		}
		if (activity instanceof ContactSelectionChangeListener) {
			mContactSelectionChangedListener = (ContactSelectionChangeListener) activity;
		}

		if (activity instanceof UiUpdatable) {
			mUpdateUiListener = (UiUpdatable) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps its fields when the activity is recreated for a
		// configuration change.
		setRetainInstance(true);
		restoreState(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mActivity = null;
		mContactsLoadedListenerSupport = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are found through overridable id getters, so a subclass layout must contain those
		// ids plus R.id.nothing_found.
		View contentView = inflater.inflate(getLayoutId(), container, false);

		//noinspection ConstantConditions
		mEmpty = contentView.findViewById(getEmptyViewId());
		mLoading = contentView.findViewById(getLoadingViewId());
		mContent = contentView.findViewById(getContentViewId());
		mContactsListView = (ListView) contentView.findViewById(getListViewId());
		mNothingFound = contentView.findViewById(R.id.nothing_found);

		// The header becomes list position 0 and is added before setAdapter, which older ListView
		// versions require.
		setupContactsListViewHeader(mContactsListView, inflater);

		mContactsAdapter = new ContactsListAdapter(mActivity, mContactsListView, mContactSelectionChangedListener);

		mContactsListView.setAdapter(mContactsAdapter);
		mContactsListView.setFastScrollEnabled(true);

		// A retained or restored mContacts shows at once; otherwise the loading view shows until
		// the first load.
		updateUi();
		return contentView;
	}

	protected void setupContactsListViewHeader(ListView contactsListView, LayoutInflater inflater) {
		View viewGroup = inflater.inflate(R.layout.group_search_view, null);
		assert viewGroup != null;
		//noinspection ConstantConditions
		mContactsListView.addHeaderView(viewGroup);

		mSearchField = (EditText) viewGroup.findViewById(R.id.services_filter);
		mSearchField.addTextChangedListener(new SearchTextWatcher(this));

		mClearBtn = viewGroup.findViewById(R.id.clear);
		mClearBtn.setOnClickListener(new ClearSearchClickListener(this));
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("contacts")) {
				mContacts = savedInstanceState.getParcelableArrayList("contacts");
				// Both point to the saved list, which was the filtered one, until the next load
				// replaces mLoadedContacts.
				mLoadedContacts = mContacts;
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mContacts != null) {
			outState.putParcelableArrayList("contacts", mContacts);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mContactsLoadedListenerSupport != null) {
			// Both add methods call back at once, so registering here replays already-loaded
			// contacts and the current selection mode.
			mContactsLoadedListenerSupport.addContactsLoadedListener(this);
		}
		if (mContactSelectionModeChangedListenerSupport != null) {
			mContactSelectionModeChangedListenerSupport.addContactSelectionModeChangedListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mContactsLoadedListenerSupport != null) {
			mContactsLoadedListenerSupport.removeContactsLoadedListener(this);
		}
		if (mContactSelectionModeChangedListenerSupport != null) {
			mContactSelectionModeChangedListenerSupport.removeContactSelectionModeChangedListener(this);
		}
	}

	/**
	 * True until the first onContactsLoaded, so the initial scroll happens only once.
	 */
	private boolean created = true;

	@Override
	public void onContactsLoaded(List<UserContactInfo> contacts) {
		mLoadedContacts = contacts;
		// Filtering uses the current search text, so a reload keeps the user's query applied.
		mContacts = filterContacts(contacts, getSearchString());

		updateUi();
		if (mUpdateUiListener != null) {
			mUpdateUiListener.updateUi();
		}

		if (created) {
			created = false;
			// Position 1 is the first row after the search header, so the first load scrolls past
			// the search field; later loads keep the scroll position.
			mContactsListView.setSelection(1);
		}
	}

	public void updateUi() {
		if (mContacts != null) {
			mContactsAdapter.setItems(mContacts);
		}

		// Example: 10 contacts loaded and the query "zz" matches none, so content shows with the
		// nothing-found view; with an empty query and none passing the ContactFilter, the empty
		// view shows.
		if (mContacts == null) {
			makeTheOnlyVisibleView(mLoading);
		} else {
			boolean isEmpty = CollectionUtils.isEmpty(mContacts);
			if (CollectionUtils.isEmpty(mLoadedContacts) || isEmpty && TextUtils.isEmpty(getSearchString())) {
				makeTheOnlyVisibleView(mEmpty);
			} else {
				makeTheOnlyVisibleView(mContent);
				UiUtils.setVisible(mNothingFound, isEmpty);
			}
		}
	}

	public String getSearchString() {
		// Trimmed, and "" before the view exists, so callers never get null.
		return mSearchField != null ? String.valueOf(mSearchField.getText()).trim() : "";
	}

	/**
	 * All three views must be non-null, which holds only after onCreateView.
	 */
	private void makeTheOnlyVisibleView(View theOnlyVisibleView) {
		mEmpty.setVisibility(mEmpty == theOnlyVisibleView ? View.VISIBLE : View.GONE);
		mLoading.setVisibility(mLoading == theOnlyVisibleView ? View.VISIBLE : View.GONE);
		mContent.setVisibility(mContent == theOnlyVisibleView ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onContactSelectionModeChanged(ContactSelectionMode selectionMode,
											  Set<UserContactInfo> selectedContacts) {
		if (mContactsAdapter != null) {
			mContactsAdapter.applySelection(selectionMode, selectedContacts);
		}
	}


	public final ArrayList<UserContactInfo> filterContacts(List<UserContactInfo> contacts, String text) {
		// The clear button shows only while the query is non-empty.
		if (TextUtils.isEmpty(text)) {
			UiUtils.setVisible(mClearBtn, false);
		} else {
			UiUtils.setVisible(mClearBtn, true);
		}

		ArrayList<UserContactInfo> filteredContacts = new ArrayList<UserContactInfo>();
		if (!CollectionUtils.isEmpty(contacts)) {
			// text must be non-null; it is lowercased once here, while matchContact lowercases
			// each name.
			String lowString = text.toLowerCase();

			ContactFilter filter = getContactsFilter();

			selfPhoneNumber = MelneLinApplication.getPreferencesManager().getPhoneNumber();

			// Both tests must pass, and input order is kept; for example, a contact named "Anna
			// Lee" that passes the filter is kept for the query "lee".
			for (UserContactInfo contact : contacts) {
				if (!filter.matches(contact)) {
					continue;
				}
				if (!matchContact(contact, lowString)) {
					continue;
				}
				filteredContacts.add(contact);
			}
		}
		return filteredContacts;
	}

	public String selfPhoneNumber;

	/**
	 * An empty query matches every contact, even nameless ones; a non-empty query matches a
	 * lowercased substring of the display name, never a contact without one.
	 */
	private boolean matchContact(UserContactInfo contact, String text) {
		if (TextUtils.isEmpty(text)) {
			return true;
		}
		String s = contact.getDisplayName();
		if (!TextUtils.isEmpty(s)) {
			s = s.toLowerCase();
			return s.contains(text);
		}
		return false;
	}

	public abstract int getButtonsViewId(ContactSelectionMode selectionMode);

	/**
	 * The adapter is created in onCreateView, so this must be called after it.
	 */
	public void setContactSelectionListener(ContactPickListener listener) {
		mContactsAdapter.setContactListener(listener);
	}

	protected abstract ContactFilter getContactsFilter();

	protected abstract int getLayoutId();

	protected int getEmptyViewId() {
		return R.id.contacts_empty_view;
	}

	protected int getLoadingViewId() {
		return R.id.contacts_loading_view;
	}

	protected int getContentViewId() {
		return R.id.contacts_content_view;
	}

	protected int getListViewId() {
		return R.id.contacts_list_view;
	}

	public ListView getListView() {
		return mContactsListView;
	}

	/**
	 * The Handler is bound to the thread that creates the fragment.
	 */
	public final Handler mHandler = new Handler();

}
