/*
 * Callback told when a contact is checked or unchecked, with the new state and the contact.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;

public interface ContactSelectionChangeListener {
    public void onContactSelectionChanged(boolean selected, UserContactInfo contact);
}
