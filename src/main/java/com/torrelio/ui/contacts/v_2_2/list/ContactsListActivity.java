/*
 * Lists device contacts, either to act on a tapped contact or, in choose mode, to return it to the
 * caller. initContent builds the list, the progress, empty and permission views, and a
 * DataGetHelper that first loads from the database and then sends a ContactsCheckMelnelinUser
 * request. Once the contacts permission is granted, permissionDependencyAction starts the helper.
 * A denial shows the permission container, whose button opens settings and reloads on return. The
 * melnelinOnly flag filters what loadContacts prepares, and it falls back to all contacts through
 * the empty-view link or when an error leaves the list empty.
 */
package com.torrelio.ui.contacts.v_2_2.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.data.request.RequestType;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import melnelin.ContactClickHandler;
import melnelin.ContactComparator;
import melnelin.ContactRecord;
import melnelin.ContactsAdapter;
import melnelin.ContactsLoader;
import melnelin.ContactsPlugin;
import melnelin.DataCallback;
import melnelin.EventTracker;
import melnelin.Localizer;
import melnelin.OperationResult;
import melnelin.PaymentSession;
import melnelin.Contact;
import melnelin.PermissionDispatcher;
import melnelin.PermissionHelper;
import melnelin.PermissionPlugin;
import melnelin.Plugin;
import melnelin.R;
import melnelin.Request;
import melnelin.RequestErrorHandler;
import melnelin.ScreenLogger;
import melnelin.ViewUtils;

public class ContactsListActivity extends MelneLinSlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PermissionDispatcher {

    private static final String CHOOSE_CONTACT_KEY = "BUNDLE_CHOOSE_CONTACT";
    /**
     * Choosing melneLin contacts only also sets the choose flag, so a click always returns a result
     * in that mode.
     */
    private static final String CHOOSE_MELNELIN_ONLY = "BUNDLE_CHOOSE_MELNELIN_CONTACT_ONLY";
    /**
     * Result-extra key under which onItemClick returns the chosen Contact to the caller.
     */
    private static final String CHOOSEN_CONTACT_KEY = "BUNDLE_CHOSEN_CONTACT";

    private ContactsAdapter adapter;

    /**
     * Created with the activity because initContent passes it to the DataGetHelper; it reads
     * adapter, views and melnelinOnly, so it runs only after initContent has set them.
     */
    private ContactsDataCallback dataCallback = new ContactsDataCallback();
    private View progressView;
    private View emptyView;
    private View permissionContainer;
    private DataGetHelper<Contact> dataHelper;
    private ListView listView;
    /**
     * Supplies both the click behaviour outside choose mode and the Request that the data callback
     * returns to the helper.
     */
    private ContactClickHandler contactClickHandler = PaymentSession.createContactClickHandler();

    private boolean melnelinOnly;

    public static Intent getIntentForChooseContact(Activity activity) {
        Intent intent = new Intent(activity, ContactsListActivity.class);
        intent.putExtra(CHOOSE_CONTACT_KEY, true);
        return intent;
    }

    public static Intent getIntentForChooseMelnelinContact(Activity activity) {
        Intent intent = new Intent(activity, ContactsListActivity.class);
        intent.putExtra(CHOOSE_MELNELIN_ONLY, true);
        intent.putExtra(CHOOSE_CONTACT_KEY, true);
        return intent;
    }

    @Override
    protected void addPlugins(Set<Plugin> plugins) {
        super.addPlugins(plugins);
        // The ContactsPlugin gets this activity so it can call back the PermissionDispatcher
        // methods below.
        plugins.add(new ContactsPlugin(this));
    }

    @Override
    protected boolean initContent(Bundle savedInstanceState) {
        boolean init = super.initContent(savedInstanceState);
        ScreenLogger.INSTANCE.logScreen("Контакты");
        EventTracker.INSTANCE.logEvent("[Экраны] Контакты");
        setContentView(R.layout.activity_contacts_list);
        setActionBarTitle(R.string.activity_contacts_actionbar_title);

        melnelinOnly = getIntent().getBooleanExtra(CHOOSE_MELNELIN_ONLY, false);

        listView = (ListView) findViewById(R.id.list_view);
        View topSpace = getLayoutInflater().inflate(R.layout.list_row_top_space, listView, false);
        // Passing false for selectable keeps the spacer from reacting to taps; the header still
        // takes list position 0, which getItemAtPosition accounts for in onItemClick.
        listView.addHeaderView(topSpace,null, false);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);

        permissionContainer = findViewById(R.id.permission_container);

        adapter = new ContactsAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The helper uses dataCallback to load and show contacts and ContactsErrorHandler for
        // failed requests; its onResume, onPause and onDestroy are forwarded from this activity's
        // lifecycle below.
        dataHelper = new DataGetHelper<>(dataCallback, new ContactsErrorHandler(), RequestType.ContactsCheckMelnelinUser, DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
        return init;
    }

    @Override
    protected void onContentReady(Bundle savedInstanceState) {
        super.onContentReady(savedInstanceState);

        View apply = findViewById(R.id.permission_apply);
        apply.setOnClickListener(this);

        // The settings button is hidden once PermissionHelper reports the permission granted.
        ViewUtils.setVisibleIf(apply, !PermissionHelper.isGranted());

        updateEmptyState();
    }

    @Override
    public void permissionDependencyAction(PermissionPlugin plugin) {
        // The spinner is shown only while the list is empty, so a refresh over existing rows does
        // not hide them.
        if (adapter.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        permissionContainer.setVisibility(View.GONE);
        dataHelper.start();
    }

    @Override
    public void onPermissionDenied(PermissionPlugin plugin) {
        emptyView.setVisibility(View.GONE);
        permissionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPermissionNeverAskAgain(PermissionPlugin plugin) {
        emptyView.setVisibility(View.GONE);
        permissionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1046 must match the request code used in onClick; on return from settings the plugin
        // loads again, whatever resultCode is.
        if (requestCode == 1046)
            getPlugin(ContactsPlugin.class).load();
    }

    @Override
    protected void ensureDataLoaded() {
        super.ensureDataLoaded();
        ContactsPlugin plugin = getPlugin(ContactsPlugin.class);
        // Loads only the first time; later calls leave an already loaded plugin alone.
        if (!plugin.isLoaded())
            plugin.load();
    }

    private void updateEmptyState() {
        TextView progressText = (TextView) progressView.findViewById(R.id.progress_text);

        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
        TextView melnelinLink = ((TextView) emptyView.findViewById(R.id.melnelin_empty_link));
        // In melneLin-only mode the link in the empty view switches to all contacts; otherwise the
        // link and the progress text are hidden.
        if (melnelinOnly) {
            // The text comes from the Localizer key, with the string resource as fallback.
            emptyTextView.setText(Localizer.getInstance().getString("Contact_MELNELIN_NoContacts", R.string.contact_list_empty_melnelin));
            melnelinLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllContacts();
                }
            });
        } else {
            progressText.setVisibility(View.GONE);
            emptyTextView.setText(R.string.contact_list_empty);
            melnelinLink.setVisibility(View.GONE);
        }
    }

    private void showAllContacts() {
        // Clearing the flag before requestData matters because loadContacts reads melnelinOnly
        // when it prepares the next list; updateEmptyState then hides the all-contacts link.
        melnelinOnly = false;
        updateEmptyState();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dataHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dataHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHelper.onDestroy();
    }

    @Override
    protected boolean hasContacts() {
        return !adapter.isEmpty();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering happens inside the adapter, so each keystroke narrows the rows shown and
        // leaves the loaded list unchanged.
        adapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean isReadyForPull() {
        return ViewUtils.isScrolledToTop(listView);
    }

    @Override
    protected void requestData() {
        getPlugin(ContactsPlugin.class).load();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Contact contact = (Contact) adapterView.getItemAtPosition(i);
        // Read from the launching intent on each click; true for both choose factory methods, so
        // the contact goes back to the caller and this screen closes.
        if (getIntent().getBooleanExtra(CHOOSE_CONTACT_KEY, false)) {
            Intent data = new Intent();
            data.putExtra(CHOOSEN_CONTACT_KEY, contact);
            setResult(RESULT_OK, data);
            finish();
        } else {
            contactClickHandler.handleContactClick(this, contact);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.permission_apply) {
            // Opens the settings screen for this app's permissions; the result comes back to
            // onActivityResult under the same code.
            startActivityForResult(PermissionHelper.getSettingsIntent(), 1046);
        }
    }

    class ContactsDataCallback implements DataCallback<Contact> {

        /**
         * The empty argument tells a refresh (true) from a database load (false). With an empty
         * adapter, a database load keeps the spinner up while the request is pending, and a
         * refresh shows the empty view. With rows present, both views are hidden.
         */
        public void showContacts(List<Contact> contacts, boolean empty) {
            adapter.setContacts(contacts);
            // Rebuilds the options menu, since hasContacts now reflects the new adapter contents.
            invalidateOptionsMenu();
            final boolean isEmpty = adapter.isEmpty();
            if (isEmpty) {
                emptyView.setVisibility(empty? View.VISIBLE : View.GONE);
                progressView.setVisibility(empty? View.GONE : View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onExtrasReady(Bundle extras) {
        }

        @Override
        public void onContactsLoaded(List<Contact> contacts) {
            showContacts(contacts, false);
        }

        @Override
        public void onContactsRefreshed(List<Contact> contacts) {
            showContacts(contacts, true);
        }

        @Override
        public Request getRequest() {
            return contactClickHandler.getRequest();
        }

        @Override
        public List<Contact> loadContacts() {
            // Steps run in order: build, enrich, prepare for the current melnelinOnly flag,
            // normalize, then sort by name on the final list.
            ContactsLoader contactsLoader = new ContactsLoader();
            List<ContactRecord> rawContacts = contactsLoader.loadRawContacts();
            List<Contact> contacts = contactsLoader.buildContacts(ContactsListActivity.this, rawContacts, false);
            contactsLoader.enrich(contacts);
            contactClickHandler.prepare(contacts, melnelinOnly);
            Contact.normalize(contacts);
            Collections.sort(contacts, ContactComparator.BY_NAME);
            return contacts;
        }

        /**
         * This fixed key names where the operation result sits in the helper's data.
         */
        @Override
        public String getResultKey() {
            return "com.torrelio.data.extras.operationResult";
        }
    }

    /**
     * Passes a null second argument to RequestErrorHandler; the specific error methods below do
     * nothing, so handleAnyError is the only reaction to a failed request.
     */
    class ContactsErrorHandler extends RequestErrorHandler {
        public ContactsErrorHandler() {
            super(ContactsListActivity.this, null);
        }

        @Override
        public void handleAnyError() {
            // Any error ends the progress; a melneLin-only list that is still empty falls back to all
            // contacts.
            progressView.setVisibility(View.GONE);

            // Only the melneLin-only mode falls back; in the all-contacts mode an empty list after
            // an error just shows no spinner.
            if (melnelinOnly && adapter.isEmpty())
                showAllContacts();
        }

        @Override
        public void handleDataError(Request request) {
        }

        @Override
        public void handleConnectionError(Request request, int errorCode) {
        }

        @Override
        public void handleCustomError(Request request, Bundle data) {
        }

        @Override
        public void handleOperationResultError(RequestType requestType, OperationResult operationResult) {

        }
    }

    @Override
    public PushActivityType getPushActivityTypeForLeftMenuAction() {
        // Identifies this screen as the contacts entry for the left-menu push handling.
        return PushActivityType.CONTACTS;
    }
}
