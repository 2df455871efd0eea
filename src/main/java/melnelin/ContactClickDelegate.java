/*
 * Default pick handler for ContactsListAdapter: it opens the profile screen for the picked
 * contact's database id and casts the adapter's context to an Activity.
 */
package melnelin;

import android.app.Activity;

import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.ContactProfileActivity;

class ContactClickDelegate implements ContactPickListener {
    final ContactsListAdapter adapter;

    ContactClickDelegate(ContactsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onContactPicked(UserContactInfo contact) {
        ContactProfileActivity.start((Activity) adapter.context, contact.getDbId());
    }
}
