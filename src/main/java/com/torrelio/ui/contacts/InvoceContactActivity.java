/*
 * Lets the user pick contacts either for an invoice or for adding to the service, and hands the
 * picks back to the caller. Contacts passed in under the "contacts_list" extra are kept in
 * preselectedContacts and dropped by phone number from every list filterContacts returns.
 * selectionMode and uiMode together decide which button panel showLandingScreen builds. Switching
 * mode clears the selection and rebuilds the panel, and switching tab rebuilds it. Confirming
 * returns selectedContacts under the same "contacts_list" key with RESULT_OK, while cancelling
 * returns RESULT_CANCELED with no data.
 */
package com.torrelio.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Invoice activity, where you can choose for whom invoice is created.
 *
 */
public class InvoceContactActivity extends BaseContactsActivity {
    /**
     * Previously selected contacts list.
     */
    private ArrayList<UserContactInfo> preselectedContacts = new ArrayList<>();

    @Override
    public String getLogTag() {
        return InvoceContactActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts in invoice mode; the value is set before initPullToRefresh, whose
        // showLandingScreen call reads it to pick the bottom panel.
        selectionMode = ContactSelectionMode.INVOICE_CREATION;
        loadPreselectedContacts(getIntent().getExtras());
        restoreState(savedInstanceState);
        // initPullToRefresh comes after setContentView, since it ends by rebuilding the bottom
        // panel through showLandingScreen.
        setContentView(R.layout.activity_invoce_contacts);
        initPullToRefresh();
    }

    @Override
    protected void initPullToRefresh() {
        super.initPullToRefresh();
        showMode(uiMode);
        showLandingScreen();
    }

    /**
     * Load previously selected contacts, which should be excluded
     * from the contact list.
     *
     * @param extras - activity extras.
     */
    private void loadPreselectedContacts(Bundle extras) {
        if (extras != null) {
            Object contacts = extras.getParcelableArrayList("contacts_list");
            // A missing or empty list leaves preselectedContacts empty, and filterContacts then
            // removes nothing.
            if (contacts != null && ((List<UserContactInfo>) contacts).size() > 0) {
                preselectedContacts.addAll((List<UserContactInfo>) contacts);
            }
        }
        isLoginGateActive();
    }

    public void onCreateInvoiceClicked(View View) {
        selectionMode = ContactSelectionMode.INVOICE_CREATION;
        // Switching mode drops the current selection so contacts chosen in one mode are not
        // carried into the other.
        selectedContacts.clear();
        isLoginGateActive();
        showLandingScreen();
        needsRelogin();
    }

    public void onAddToMelneLinClicked(View View) {
        selectionMode = ContactSelectionMode.CONTACT_ADDITION;
        selectedContacts.clear();
        isLoginGateActive();
        showLandingScreen();
        needsRelogin();
    }

    public void onSelectionReadyClicked(View View) {
        Intent intent = new Intent();
        // The selection is copied into a new list under "contacts_list", the same key
        // loadPreselectedContacts reads, so a caller can pass it back in to exclude these contacts
        // next time.
        intent.putParcelableArrayListExtra("contacts_list", new ArrayList<>(selectedContacts));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Show standard invoce landing screen.
     */
    private void showLandingScreen() {
        View view = null;
        // The bottom panel is rebuilt from scratch each time. selectedCountView is reset so it
        // stays null for layouts without a count view, such as the MELNELIN_CONTACTS buttons.
        bottomPanelContent.removeAllViews();
        selectedCountView = null;

        // Invoice mode shows the invoice buttons whatever tab is open. Addition mode picks its
        // panel from uiMode, and a uiMode matching neither case leaves view null, so the panel
        // stays empty.
        switch (selectionMode) {
            case INVOICE_CREATION:
                view = getLayoutInflater().inflate(R.layout.contacts_buttons_select_for_invoice, bottomPanelContent, false);
                selectedCountView = (TextView) view.findViewById(R.id.selectedCountTextView);
                needsRelogin();
                view.requestLayout();
                break;
            case CONTACT_ADDITION:
                switch (uiMode) {
                    case MELNELIN_CONTACTS:
                        view = getLayoutInflater().inflate(R.layout.contacts_buttons_melnelin_contacts, bottomPanelContent, false);
                        break;
                    case OTHER_CONTACTS:
                        view = getLayoutInflater().inflate(R.layout.contacts_buttons_select_for_invite_to_melnelin, bottomPanelContent, false);
                        selectedCountView = (TextView) view.findViewById(R.id.selectedCountTextView);
                        view.requestLayout();
                        break;
                }
                break;
        }

        if (view != null) {
            bottomPanelContent.addView(view);
        }
        isActionBarShowing();
    }

    public void onShowMelnelinContactsClicked(View v) {
        // Selecting the tab that is already shown does nothing, so the panel is not rebuilt.
        if (uiMode != UiMode.MELNELIN_CONTACTS) {
            uiMode = UiMode.MELNELIN_CONTACTS;
            showLandingScreen();
            needsRelogin();
        }
    }

    public void onShowOtherContactsClicked(View v) {
        if (uiMode != UiMode.OTHER_CONTACTS) {
            uiMode = UiMode.OTHER_CONTACTS;
            showLandingScreen();
            needsRelogin();
        }
    }

    public void onSelectionCancelledClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public List<UserContactInfo> filterContacts(List<UserContactInfo> contacts) {
        // The HashSet first drops duplicates by the contacts' own equality, then every contact
        // whose phone number equals a preselected one is removed. For example, contacts A(111) and
        // B(222) with preselected C(222) leave only A. The survivors are sorted with
        // UserContactInfo.COMPARATOR because the set has no order.
        HashSet<UserContactInfo> set = new HashSet<>();
        set.addAll(contacts);
        for (UserContactInfo preselected : preselectedContacts) {
            for (UserContactInfo contact : contacts) {
                if (contact.getPhoneNumber().equals(preselected.getPhoneNumber())) {
                    set.remove(contact);
                }
            }
        }

        ArrayList<UserContactInfo> list = new ArrayList<>(set);
        Collections.sort(list, UserContactInfo.COMPARATOR);
        return list;
    }
}
