/*
 * Shows one contact passed in the launching intent, with a header, a history list and send and
 * invite buttons whose visibility follows a three-state status. When content is created, the
 * status starts as MELNELIN if the contact is already flagged as a user, otherwise as UNKNOWN,
 * which sends the user-check request; its callback then moves the status on. Entering MELNELIN
 * refreshes the reports helper, which feeds stored and requested reports through
 * ReportsCallback.applyReports into the adapter and header. Lifecycle calls are forwarded to that
 * helper, and pull-to-refresh reloads history only in MELNELIN.
 */
package com.torrelio.ui.contacts.v_2_2.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;
import com.torrelio.ui.service.ContactCashOutActivity;
import com.torrelio.ui.service.Operation;

import java.util.List;

import melnelin.CheckMelnelinUserResult;
import melnelin.CheckMelnelinUserRequests;
import melnelin.BundleBuilder;
import melnelin.Contact;
import melnelin.ContactEntry;
import melnelin.ContactHeaderView;
import melnelin.ContactsAdapter;
import melnelin.ContactsHelper;
import melnelin.DataGetCallback;
import melnelin.DataRequest;
import melnelin.DatabaseUtils;
import melnelin.FieldCollector;
import melnelin.FieldSource;
import melnelin.GroupIds;
import melnelin.HistoryItem;
import melnelin.InputField;
import melnelin.InviteSender;
import melnelin.Localizer;
import melnelin.PaymentLauncher;
import melnelin.ReportConverter;
import melnelin.Request;
import melnelin.RequestFactory;
import melnelin.ViewUtils;

/**
 * Screen for one contact. The Status value drives the UI: UNKNOWN sends the user check, MELNELIN
 * shows operation history, and NON_MELNELIN shows invite and footer.
 */
public class ContactInfoPageActivity extends MelneLinSlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView hintView;
    private TextView sendButton;
    private TextView inviteButton;
    private View progressView;
    private View footerView;
    /**
     * Its phone, name and user flag drive every request and lookup on this screen, and the check
     * callback changes its user flag.
     */
    private ContactEntry contact;
    /**
     * Null until onContentCreated calls setStatus, so the first setStatus call always passes the
     * equality guard.
     */
    private Status status;
    private ContactHeaderView contactHeader;
    private ContactsAdapter listAdapter;
    /**
     * Stays null when the contact extra is missing, which is the case onDestroy checks for.
     */
    private DataGetHelper<UserOperationReportInfo> reportsHelper;
    private CheckMelnelinUserCallback checkCallback = new CheckMelnelinUserCallback();
    private ReportsCallback reportsCallback = new ReportsCallback();

    /**
     * The contact travels under EXTRA_CONTACT, the same key onCreateContent reads back as a
     * parcelable.
     */
    public static void startActivity(Activity activity, ContactEntry contact) {
        Intent intent = new Intent(activity, ContactInfoPageActivity.class);
        intent.putExtra("EXTRA_CONTACT", contact);
        activity.startActivity(intent);
    }

    @Override
    protected boolean onCreateContent(Bundle bundle) {
        boolean result = super.onCreateContent(bundle);
        contact = (ContactEntry) getIntent().getParcelableExtra("EXTRA_CONTACT");
        if (contact != null) {
            setContentView(R.layout.activity_contact_info_page);
            setupActionBarWithIconBack(contact.getName());
            progressView = findViewById(R.id.progress);
            hintView = (TextView) findViewById(R.id.action_hint);

            sendButton = (TextView) findViewById(R.id.send);
            sendButton.setOnClickListener(this);
            // Both buttons start hidden, and setStatus decides which ones appear once the status
            // is known.
            sendButton.setVisibility(View.GONE);

            inviteButton = (TextView) findViewById(R.id.invite);
            inviteButton.setOnClickListener(this);
            inviteButton.setVisibility(View.GONE);

            listView = (ListView) findViewById(R.id.list_view);
            listView.setOnItemClickListener(this);

            // Stored rows arrive through ReportsCallback.onDbDataLoaded and requested rows through
            // onRequestDataLoaded, and both go to applyReports.
            reportsHelper = new DataGetHelper<UserOperationReportInfo>(reportsCallback, new ReportsRequest(),
                    RequestType.UserReports, DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
        } else {
            // The screen cannot work without a contact, so it finishes and returns true instead of
            // the superclass result.
            finish();
            return true;
        }
        return result;
    }

    class ReportsRequest extends DataRequest {
        public ReportsRequest() {
            super(ContactInfoPageActivity.this, null);
        }
    }

    @Override
    protected void onContentCreated(Bundle bundle) {
        super.onContentCreated(bundle);
        hintView.setText(Localizer.getInstance().getString("Contact_Title_first_tranfer",
                R.string.contact_payment_first_transfer_hint));
        // The header is added before setAdapter, since older ListView versions reject headers
        // added after an adapter is set, and it is not selectable.
        contactHeader = new ContactHeaderView(listView);
        contactHeader.bind(this, contact);
        listView.addHeaderView(contactHeader.getView(), null, false);
        listAdapter = new ContactsAdapter(this);
        listView.setAdapter(listAdapter);
        // A contact already flagged as a user skips the network check and goes straight to
        // history.
        if (!contact.isMelnelinUser()) {
            setStatus(Status.UNKNOWN);
        } else {
            setStatus(Status.MELNELIN);
        }
    }
    /**
     * For non-users, send is offered only when the current user is not in the ANY_TO_ANY group.
     */
    private boolean isSendAvailable() {
        return !ContactsHelper.isInGroup(GroupIds.ANY_TO_ANY);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getItemAtPosition accounts for the header, so position 1 maps to the first history item.
        HistoryItem item = (HistoryItem)adapterView.getItemAtPosition(i);
        HistoryInfoPageActivity.startActivity(this, item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite:
                // Logs the analytics event, then opens an invite to the contact's phone with the
                // localized SMS text, falling back to the bundled string.
                trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_contacts_invitation_sent);
                InviteSender.sendInvite(this, getString(R.string.contact_profile_invite),
                        contact.getPhone(), Localizer.getInstance().getString("SMSText_Invite_friend_to_MELNELIN",
                                R.string.contacts_invite_friend_message));
                break;
            case R.id.send:
                // Send stays hidden in UNKNOWN, so only the two known states are handled; if no
                // payment contact is found, the tap does nothing.
                if (status == Status.NON_MELNELIN) {
                    Contact payment = ContactsHelper.findContact(GroupIds.ANY_TO_ANY);
                    if (payment != null) {
                        trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_contacts_any2any);
                        FieldCollector defaults = buildMsisdnDefaults(GroupIds.ANY_TO_ANY);
                        PaymentLauncher.start(this, payment.getPhoneNumber(), Operation.Payment, -1L, defaults);
                    }
                }
                else if (status == Status.MELNELIN) {
                    // User in ANY_TO_ANY gets the MELNELIN_TRANSFER payment. Otherwise the cash-out
                    // screen opens, with defaults only when the msisdn field was found.
                    if (ContactsHelper.isInGroup(GroupIds.ANY_TO_ANY)) {
                        Contact payment = ContactsHelper.findContact(GroupIds.MELNELIN_TRANSFER);
                        if (payment != null) {
                            trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_contacts_money_sent);
                            FieldCollector defaults = buildMsisdnDefaults(GroupIds.MELNELIN_TRANSFER);
                            PaymentLauncher.start(this, payment.getPhoneNumber(), Operation.Payment, -1L, defaults);
                        }
                    } else {
                        // buildMsisdnDefaults returns null both when the ANY_TO_ANY contact is
                        // missing and when that contact has no msisdn field.
                        FieldCollector defaults = buildMsisdnDefaults(GroupIds.ANY_TO_ANY);
                        Bundle bundle = defaults != null
                                ? BundleBuilder.builder().put("BUNDLE_EXTRA_DEFAULTS", defaults).build()
                                : null;
                        ViewUtils.startActivity(this, ContactCashOutActivity.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * Finds the payment contact for the group, wraps it in a FieldSource, writes this contact's
     * phone into its msisdn field and returns the source as defaults. For example, if the group
     * contact has an msisdn field and the phone is P, the result carries msisdn = P; a missing
     * contact or field gives null. This repeats the lookup that callers have already done.
     */
    private FieldCollector buildMsisdnDefaults(long group) {
        Contact payment = ContactsHelper.findContact(group);
        if (payment != null) {
            FieldSource source = new FieldSource(payment);
            InputField field = source.findField("msisdn");
            if (field != null) {
                field.setValue(contact.getPhone());
                return source;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the reports helper in step with the activity, and onDestroy releases it.
        reportsHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportsHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportsHelper != null) {
            reportsHelper.onDestroy();
        }
    }

    @Override
    public void showProgressDialog() {
        // Progress is an inline view in the layout rather than a dialog, so every call to
        // showProgressDialog or hideProgressDialog toggles that view.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isReadyForPull() {
        // Pull-to-refresh only applies to history, so it needs MELNELIN status and a list scrolled to
        // the top.
        return status == Status.MELNELIN && !ViewUtils.isListScrolled(listView);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Unknown and non-user states have no history to reload.
        if (status == Status.MELNELIN) {
            reportsHelper.refresh();
        }
    }

    private void setStatus(Status status) {
        // Re-entering the current status does nothing, so calling setStatus(MELNELIN) while
        // already in MELNELIN does not reload history.
        if (this.status == status)
            return;
        this.status = status;
        // Every transition first undoes the empty state that applyReports or onRequestError set,
        // meaning the visible hint and the disabled list.
        hintView.setVisibility(View.GONE);
        listView.setEnabled(true);
        if (this.status == Status.UNKNOWN) {
            // Clearing the header and adapter drops the previous state's reports before the check
            // runs.
            contactHeader.clear();
            listAdapter.clear();
            sendButton.setVisibility(View.GONE);
            inviteButton.setVisibility(View.GONE);
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            // The answer arrives in CheckMelnelinUserCallback, which always moves status to MELNELIN or
            // NON_MELNELIN.
            executeRequest(CheckMelnelinUserRequests.create(contact), checkCallback, true);
        }
        else if (this.status == Status.NON_MELNELIN) {
            hideProgressDialog();
            contactHeader.clear();
            listAdapter.clear();
            sendButton.setVisibility(isSendAvailable() ? View.VISIBLE : View.GONE);
            inviteButton.setVisibility(View.VISIBLE);
            // The footer is inflated once and added only when absent, so repeated switches to
            // NON_MELNELIN never stack footers, and the other two states remove it.
            if (footerView == null) {
                footerView = getLayoutInflater().inflate(R.layout.list_row_contact_footer, listView, false);
                listView.addFooterView(footerView, null, false);
            }
        }
        else if (this.status == Status.MELNELIN){
            hideProgressDialog();
            contactHeader.clear();
            listAdapter.clear();
            // Users always get the send button, whatever their group, unlike non-users.
            sendButton.setVisibility(View.VISIBLE);
            inviteButton.setVisibility(View.GONE);
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            // Entering MELNELIN starts a history load through the reports helper.
            reportsHelper.refresh();
        }
    }

    private class ReportsCallback implements DataGetCallback<UserOperationReportInfo> {

        @Override
        public Request createRequest() {
            // The phone ties the request to this contact, and the current time is read on each
            // call, so each refresh asks up to the moment the request is built.
            return RequestFactory.create(0L, System.currentTimeMillis(), contact.getPhone());
        }

        @Override
        public void onDbDataLoaded(List<UserOperationReportInfo> reports) {
            applyReports(reports, false);
        }

        /**
         * Shows the rows and chooses between progress, content and the empty state. Trace: no
         * stored rows while the request is pending shows progress; a finished request with no rows
         * shows the empty item and the hint and disables the list; any rows hide progress. This
         * method never hides the hint or re-enables the list, which only setStatus does.
         */
        public void applyReports(List<UserOperationReportInfo> reports, boolean requestFinished) {
            listAdapter.setItems(reports);
            contactHeader.setReports(reports);
            boolean empty = false;
            if (listAdapter.isEmpty()) {
                if (requestFinished) {
                    empty = true;
                    hideProgressDialog();
                }
                else {
                    showProgressDialog();
                }
            }
            else {
                hideProgressDialog();
            }
            if (empty) {
                listAdapter.setState(ContactsAdapter.EMPTY_ITEM);
                hintView.setVisibility(View.VISIBLE);
                listView.setEnabled(false);
            }
        }

        @Override
        public void onRequestDataLoaded(List<UserOperationReportInfo> reports) {
            applyReports(reports, true);
        }

        @Override
        public List<UserOperationReportInfo> loadFromDb() {
            // Stored reports for this contact's phone, converted to the same type the request
            // returns.
            return ReportConverter.convert(DatabaseUtils.queryByPhone(contact.getPhone()));
        }

        @Override
        public String getResultKey() {
            // The same result key the user-check callback reads from its bundle.
            return "com.torrelio.data.extras.operationResult";
        }

        @Override
        public void onRequestError(Bundle error) {
            hideProgressDialog();
            // Rows already shown, for example from the database, stay visible after an error; the
            // empty state appears only when nothing was loaded.
            if (listAdapter.isEmpty()) {
                listAdapter.setState(ContactsAdapter.EMPTY_ITEM);
                hintView.setVisibility(View.VISIBLE);
                listView.setEnabled(false);
            }
        }
    }

    enum Status {
        UNKNOWN, MELNELIN, NON_MELNELIN
    }

    final class CheckMelnelinUserCallback extends MelneLinActivity.RequestListener {

        private CheckMelnelinUserCallback() {
            super(ContactInfoPageActivity.this, RequestType.ContactsCheckMelnelinUser);
        }

        @Override
        protected void onRequestFinished(Request request, Bundle bundle) {
            CheckMelnelinUserResult data = (CheckMelnelinUserResult) bundle.getParcelable("com.torrelio.data.extras.operationResult");
            // On success setMelnelinPhones decides isMelnelinUser. On failure the contact is forced to
            // non-user.
            if (isSuccess(data)) {
                contact.setMelnelinPhones(data.getPhones());
            }
            else {
                contact.setMelnelinUser(false);
            }
            // The status is read back from the contact after it is updated, so the contact object
            // keeps the check result for the rest of the screen.
            if (contact.isMelnelinUser()) {
                setStatus(Status.MELNELIN);
            }
            else {
                setStatus(Status.NON_MELNELIN);
            }
        }

        @Override
        public void onAnyError() {
            // Any error counts as a non-user, which shows the invite button rather than leaving
            // the screen without actions.
            contact.setMelnelinUser(false);
            setStatus(Status.NON_MELNELIN);
        }
    }

}
