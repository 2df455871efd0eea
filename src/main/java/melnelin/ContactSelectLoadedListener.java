/*
 * Once contacts have loaded, installs a ContactPickResultListener on the selection activity's
 * current fragment, so picking a contact returns it as the activity result.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.ContactSelectActivity;

import java.util.List;

public class ContactSelectLoadedListener implements ContactsLoadedListener {

    final ContactSelectActivity activity;

    public ContactSelectLoadedListener(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactsLoaded(List<UserContactInfo> contacts) {
        activity.currentFragment.setContactSelectionListener(new ContactPickResultListener(this));
    }
}
