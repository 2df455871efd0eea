/*
 * Orders UserContactInfo objects by display name, ignoring case; used to sort locally loaded
 * contacts.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;

import java.util.Comparator;

class ContactNameComparator implements Comparator {
	final ContactsLoadCallback owner;

	ContactNameComparator(final ContactsLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final Object lhs, final Object rhs) {
		return compareByName((UserContactInfo) lhs, (UserContactInfo) rhs);
	}

	public int compareByName(final UserContactInfo lhs, final UserContactInfo rhs) {
		java.lang.String ls = lhs.getDisplayName();
		java.lang.String rs = rhs.getDisplayName();

		// A null name counts as an empty string, so unnamed contacts sort before every named one.
		if (ls == null) {
			ls = "";
		}

		if (rs == null) {
			rs = "";
		}

		return ls.compareToIgnoreCase(rs);
	}
}
