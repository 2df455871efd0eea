package melnelin;

import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.MelneLinContactsFragment;

public class MelneLinContactsFilter implements ContactFilter {
    final MelneLinContactsFragment fragment;

    public MelneLinContactsFilter(MelneLinContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean matches(UserContactInfo contact) {
        // Accepts non-null contacts for which hasMelneLinAccount() is true, except the user's own
        // number.
        return contact != null && contact.hasMelneLinAccount() && !contact.getPhoneNumber().equals(fragment.selfPhoneNumber);
    }
}
