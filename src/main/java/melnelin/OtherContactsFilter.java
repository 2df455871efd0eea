package melnelin;

import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.OtherContactsFragment;

public class OtherContactsFilter implements ContactFilter {
    final OtherContactsFragment fragment;

    public OtherContactsFilter(OtherContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean matches(UserContactInfo contact) {
        // Accepts non-null contacts for which hasMelneLinAccount() is false, except the user's own
        // number.
        return contact != null && !contact.hasMelneLinAccount() && !contact.getPhoneNumber().equals(fragment.selfPhoneNumber);
    }
}
