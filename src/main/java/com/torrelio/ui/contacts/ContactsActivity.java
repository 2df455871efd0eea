/*
 * Tab switching goes through uiMode and refreshTabSelection. Each change of selection mode clears
 * selectedContacts and rebuilds the bottom buttons through isActionBarShowing, which inflates the
 * current fragment's button layout for that mode. onSelectionReadyClicked acts on the chosen
 * contacts, by opening invoice creation or sending invitations, and then returns to NONE.
 * Invitation responses go to selectionListener.
 */
package com.torrelio.ui.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.operation.SendInvitationsOperation;
import com.torrelio.ui.invoice.InvoiceCreateActivity;

import java.util.ArrayList;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.ContactUtils;
import melnelin.ContactsInvitationResponseHandler;
import melnelin.DialogHelper;
import melnelin.RequestFactory;
import melnelin.UiUtils;

/**
 * Contacts screen with melneLin and other-contacts tabs. The bottom panel switches between plain
 * browsing (NONE), picking contacts for an invoice, and picking contacts to invite.
 */
public class ContactsActivity extends BaseContactsActivity implements DialogInterface.OnClickListener {
    /**
     * Dialog request code reserved for this class; showLandingScreen returns it.
     */
    private static final int REQUEST_ID = DialogHelper.nextRequestCode();
    /**
     * Handles the answer to the invitations request sent from onSelectionReadyClicked.
     */
    private final ContactsInvitationResponseHandler selectionListener = new ContactsInvitationResponseHandler(this, null);

    public static int showLandingScreen() {
        return REQUEST_ID;
    }

    @Override
    public String getLogTag() {
        return ContactsActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionMode = ContactSelectionMode.NONE;
        restoreState(savedInstanceState);
        setContentView(R.layout.activity_contacts_new);
        initPullToRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void refreshTabSelection() {
        // cancelButton holds the melneLin tab button and confirmButton the other-contacts tab button,
        // both assigned in initPullToRefresh.
        highlightTab(uiMode == UiMode.MELNELIN_CONTACTS ? cancelButton : confirmButton);
        showMode(uiMode);
    }

    @Override
    protected void initPullToRefresh() {
        super.initPullToRefresh();
        setActionBarTitleResId(R.string.activity_contacts_actionbar_title);

        cancelButton = (Button) findViewById(R.id.melnelinContactsButton);
        confirmButton = (Button) findViewById(R.id.otherContactsButton);
        // refreshTabSelection compares against both buttons, so they are looked up first.
        refreshTabSelection();
        isActionBarShowing();
    }

    private void highlightTab(Button selButton) {
        // The right selector shows on the melneLin tab, the left one on the other-contacts tab.
        UiUtils.setVisible(findViewById(R.id.selector_left), cancelButton != selButton);
        UiUtils.setVisible(findViewById(R.id.selector_right), cancelButton == selButton);
    }


    /**
     * Inviting here only switches to the other-contacts tab; no request is sent.
     */
    public void onInviteClicked(View clickedButton) {
        onShowOtherContactsClicked(clickedButton);
    }


    public void onCreateInvoiceClicked(View clickedButton) {
        trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_contacts_invoice_create_click);

        // Both selection entry points, this one and onAddToMelneLinClicked, start from an empty
        // selection.
        selectionMode = ContactSelectionMode.INVOICE_CREATION;
        selectedContacts.clear();
        isLoginGateActive();
        isActionBarShowing();
        needsRelogin();
    }

    @Override
    public void updateUi() {
        isActionBarShowing();
    }

    public void onAddToMelneLinClicked(View clickedButton) {
        selectionMode = ContactSelectionMode.CONTACT_ADDITION;
        selectedContacts.clear();
        isLoginGateActive();
        isActionBarShowing();
        needsRelogin();
    }

    public void onShowMelnelinContactsClicked(View showMelnelinContactsButton) {
        // Tapping the tab that is already active does nothing.
        if (uiMode != UiMode.MELNELIN_CONTACTS) {
            uiMode = UiMode.MELNELIN_CONTACTS;
            refreshTabSelection();
            isActionBarShowing();
            needsRelogin();
        }
    }

    public void onShowOtherContactsClicked(View showOtherContactsButton) {
        if (uiMode != UiMode.OTHER_CONTACTS) {
            uiMode = UiMode.OTHER_CONTACTS;
            refreshTabSelection();
            isActionBarShowing();
            needsRelogin();
        }
    }

    public void onSelectionCancelledClicked(View cancelButton) {
        selectionMode = ContactSelectionMode.NONE;
        selectedContacts.clear();
        isLoginGateActive();
        isActionBarShowing();
    }


    public void onSelectionReadyClicked(View readyButton) {
        // An empty selection only shows the hint dialog and keeps the current mode.
        if (CollectionUtils.isEmpty(selectedContacts)) {
            DialogHelper.showInfoDialogDefault(this, dialogRequestCode,
                    R.string.contacts_nothing_selected,
                    R.string.contacts_please_select);
        } else {
            switch (selectionMode) {
                case INVOICE_CREATION:
                    Intent intent = new Intent(this, InvoiceCreateActivity.class);
                    // The intent gets its own copy of the selection, which is cleared just after
                    // the switch.
                    ArrayList<UserContactInfo> selection = new ArrayList<UserContactInfo>(selectedContacts);
                    intent.putParcelableArrayListExtra("contacts_list", selection);
                    startActivity(intent);
                    break;
                case CONTACT_ADDITION:

                    ArrayList<SendInvitationsOperation.InvitationInfo> invitationInfoList = new ArrayList<SendInvitationsOperation.InvitationInfo>();
                    // For each contact, a valid phone gives an SMS invitation, otherwise a valid
                    // email gives an email one, and contacts with neither are skipped. Example:
                    // three contacts with a phone, with only an email, and with neither yield two
                    // invitations.
                    for (UserContactInfo selectedContact : selectedContacts) {
                        if (ContactUtils.hasValidPhone(selectedContact)) {
                            invitationInfoList.add(new SendInvitationsOperation.InvitationInfo(
                                    SendInvitationsOperation.InvitationInfo.InvitationType.SMS,
                                    selectedContact.getPhoneNumber()
                            ));
                        } else if (ContactUtils.hasValidEmail(selectedContact)) {
                            invitationInfoList.add(new SendInvitationsOperation.InvitationInfo(
                                    SendInvitationsOperation.InvitationInfo.InvitationType.EMAIL,
                                    selectedContact.getEmail()
                            ));
                        }
                    }

                    executeRequest(RequestFactory.sendInvitationsRequest(invitationInfoList), selectionListener, true);
                    break;
            }
            // Runs for every mode once something is selected, including NONE and
            // CONTACT_SELECTION, which have no case above.
            selectionMode = ContactSelectionMode.NONE;
            selectedContacts.clear();
            isLoginGateActive();
            isActionBarShowing();
        }
    }

    @Override
    protected void isActionBarShowing() {
        super.isActionBarShowing();
        // The panel is emptied and selectedCountView cleared on every call, so a button layout
        // without selectedCountTextView leaves it null.
        bottomPanelContent.removeAllViews();
        selectedCountView = null;
        // A zero id from the fragment means this mode has no buttons, and the panel stays empty.
        int buttonsViewId = currentFragment.getButtonsViewId(selectionMode);
        if (buttonsViewId != 0) {
            View view = getLayoutInflater().inflate(buttonsViewId, bottomPanelContent, false);
            if (view != null) {
                View addToMelneLinButton = view.findViewById(R.id.addToMelnelinButton);
                if (addToMelneLinButton != null) {
                    // The add-to-melneLin button is enabled only for a full account.
                    addToMelneLinButton.setEnabled(MelneLinApplication.isFullAccount());
                }

                selectedCountView = (TextView) view.findViewById(R.id.selectedCountTextView);

                view.requestLayout();
                bottomPanelContent.addView(view);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public List<UserContactInfo> filterContacts(List<UserContactInfo> itemList) {
        // All loaded contacts are kept as given.
        return itemList;
    }
}
