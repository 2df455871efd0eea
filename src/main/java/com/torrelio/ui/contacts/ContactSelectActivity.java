/*
 * Contact picker built on BaseContactsActivity. It opens straight on the melneLin contacts list
 * with selection mode NONE and registers a ContactSelectLoadedListener for loaded contacts. Loaded
 * contacts are shown sorted by UserContactInfo.COMPARATOR.
 */
package com.torrelio.ui.contacts;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnelin.ContactSelectLoadedListener;

public class ContactSelectActivity extends BaseContactsActivity {

    @Override
    public String getLogTag() {
        return ContactSelectActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionMode = ContactSelectionMode.NONE;
        setContentView(R.layout.activity_contact_select);
        initPullToRefresh();
        addContactsLoadedListener(new ContactSelectLoadedListener(this));
    }


    @Override
    public void updateUi() {
    }


    @Override
    protected void initPullToRefresh() {
        // Doesn't call the base version; it only switches to MELNELIN_CONTACTS.
        showMode(UiMode.MELNELIN_CONTACTS);
    }

    @Override
    public List<UserContactInfo> filterContacts(List<UserContactInfo> loadedItems) {
        // Sorting a copy leaves the caller's list in its original order.
        ArrayList<UserContactInfo> filteredItems = new ArrayList<UserContactInfo>(loadedItems);
        Collections.sort(filteredItems, UserContactInfo.COMPARATOR);
        return filteredItems;
    }
}
