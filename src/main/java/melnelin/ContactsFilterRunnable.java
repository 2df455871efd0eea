/*
 * Replaces the fragment's shown contacts with the loaded list filtered by the current search
 * string. The UI is updated afterwards, so updateUi sees the new list.
 */
package melnelin;

import com.torrelio.ui.contacts.BaseContactsFragment;

public class ContactsFilterRunnable implements Runnable {
	final BaseContactsFragment fragment;

	public ContactsFilterRunnable(final BaseContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mContacts = fragment.filterContacts(fragment.mLoadedContacts, fragment.getSearchString());
		fragment.updateUi();
	}
}
