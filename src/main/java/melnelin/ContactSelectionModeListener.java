/*
 * Callback told when the contact selection mode changes, with the new mode and the set of contacts
 * checked at its start.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.ContactSelectionMode;

import java.util.Set;

public interface ContactSelectionModeListener {
    public void onContactSelectionModeChanged(ContactSelectionMode mode, Set<UserContactInfo> initiallyCheckedContacts);
}
