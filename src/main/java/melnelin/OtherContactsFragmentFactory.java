/*
 * Supplier whose get and newFragment both return OtherContactsFragment.newInstance().
 */
package melnelin;

import com.torrelio.ui.contacts.BaseContactsFragment;
import com.torrelio.ui.contacts.OtherContactsFragment;

public final class OtherContactsFragmentFactory implements Supplier {
	@Override
	public Object get() {
		return newFragment();
	}

	public BaseContactsFragment newFragment() {
		return OtherContactsFragment.newInstance();
	}
}
