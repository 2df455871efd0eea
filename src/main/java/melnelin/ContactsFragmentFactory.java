package melnelin;

import com.torrelio.ui.contacts.BaseContactsFragment;
import com.torrelio.ui.contacts.MelneLinContactsFragment;

/**
 * Supplies a new MelneLinContactsFragment on every get call.
 */
public final class ContactsFragmentFactory implements Supplier {
	@Override
	public Object get() {
		return newFragment();
	}

	public BaseContactsFragment newFragment() {
		return MelneLinContactsFragment.newInstance();
	}
}
