/*
 * Hosts the incoming and outgoing invoice tabs and owns the invoice list they display. A
 * DataGetHelper configured for RequestType.UserInvoices loads the data and follows the activity
 * lifecycle. The static accessors near the end let outside code store a new list and call
 * notifyInvoicesLoaded, which pushes that list to every registered fragment. Tabs are switched by
 * showing one fragment and hiding the other, so both keep their state. Cancelling an invoice and
 * closing a social account go through a yes/no dialog whose bundle carries the id, and
 * onYesClicked then sends the matching request through the shared response handler.
 */
package com.torrelio.ui.invoices;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.DataGetHelper.DataLoadingState;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.invoice.InvoiceCreateActivity;
import com.torrelio.ui.invoice.InvoiceEditActivity;
import com.torrelio.ui.invoice.InvoiceViewActivity;
import com.torrelio.ui.refill.RefillActivity;
import com.torrelio.util.UpdateKind;

import java.util.ArrayList;
import java.util.List;

import melnelin.DialogHelper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.InvoiceActionListener;
import melnelin.InvoicesLoaderCallbacks;
import melnelin.InvoicesLoadedListener;
import melnelin.InvoicesLoadedNotifier;
import melnelin.InvoicesResponseHandler;
import melnelin.InvoicesUpdateListener;
import melnelin.NumberUtils;
import melnelin.RequestCallbackBase;
import melnelin.RequestFactory;
import melnelin.ToastUtils;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;

public class InvoicesActivity extends MelneLinSlidingActivity implements InvoiceActionListener, InvoicesLoadedNotifier {
    private final static String LOG_TAG = InvoicesActivity.class.getSimpleName();
    /**
     * Request codes for the dialogs shown here. onYesClicked and onClick compare the callback's
     * code with these fields to pick the action.
     */
    private final static int closeSocialAccountDialogId = DialogHelper.nextRequestCode();
    private final static int cancelInvoiceDialogId = DialogHelper.nextRequestCode();
    private final static int infoDialogId = DialogHelper.nextRequestCode();
    public final static int refillDialogId = DialogHelper.nextRequestCode();
    /**
     * Request codes for startActivityForResult. onActivityResult reloads when either one comes
     * back with RESULT_OK.
     */
    private static final int editInvoiceRequestCode = NumberUtils.nextId();
    private static final int viewInvoiceRequestCode = NumberUtils.nextId();
    /**
     * Subscribed in onCreate for UpdateKind.BaseDictionaries updates.
     */
    private final UpdateSubscriber baseDictionariesUpdater = new InvoicesUpdateListener(this, UpdateKind.BaseDictionaries);

    private Button incomingTabButton, outcomingTabButton;
    private final int contentLayoutId = R.id.contentLayout;

    private BaseInvoicesFragment currentFragment;
    /**
     * Taken from the "accountId" extra; Bundle.getLong yields 0 when that key is absent.
     */
    private long accountId = 0;
    /**
     * Fragments registered for list deliveries. addInvoicesAndSocialAccountLoadedListener keeps it
     * free of duplicates.
     */
    private ArrayList<InvoicesLoadedListener> invoicesListeners = new ArrayList<InvoicesLoadedListener>();
    boolean newInvoiceOpened;
    /**
     * Latest invoice list. It stays null until stored through setInvoices, and while it is null no
     * delivery happens. The same instance is shared with every listener and trimmed in place by
     * removeInvoice and removeInvoicesByAccount.
     */
    private List<InvoiceInfo> invoices;

    /**
     * Selected tab. It starts on incoming unless the intent extras or onResume switch it.
     */
    private InvoicesActivity$UiMode uiMode = InvoicesActivity$UiMode.INCOMING_INVOICES;

    /**
     * One handler receives the results of every request this activity executes.
     */
    private final InvoicesResponseHandler requestResultListener = new InvoicesResponseHandler(this, null);
    private DataGetHelper<InvoiceInfo> dataGetHelper = new DataGetHelper<>(new InvoicesLoaderCallbacks(this, null), new RequestCallbackBase(this, null),
            RequestType.UserInvoices, DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);

    public InvoicesActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invoices);
        // Extras are read before findTabButtons. A tab chosen here is stored in uiMode and is then
        // displayed by the showSelectedFragment call that follows.
        readIntentExtras(getIntent().getExtras());

        setActionBarTitleResId(R.string.invoices_actionbar_title);
        findTabButtons();
        showSelectedFragment();

        addUpdateListener(baseDictionariesUpdater);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshSlidingMenu();
    }

    private void readIntentExtras(Bundle extras) {
        if (extras != null) {
            accountId = extras.getLong("accountId");
            // A newly created invoice opens the outgoing tab and asks for fresh data.
            newInvoiceOpened = extras.getBoolean("new_invoice");
            if (newInvoiceOpened) {
                onShowOutcomingInvoicesClicked(null);
                dataGetHelper.requestUpdate();
            }

            Request request = extras.getParcelable("request");
            if (request != null) {
                // The request passed in by getRequestIntent runs on arrival, once: the extra is
                // removed so that a screen rebuilt from this intent does not send it again. The
                // toast only confirms that a payment or rejection was sent; other request types
                // show nothing.
                executeRequest(request, requestResultListener);
                getIntent().removeExtra("request");
                switch (request.getRequestType()) {
                    case PaymentForInvoice:
                        ToastUtils.showStringToast(R.string.invoice_message_pay, Toast.LENGTH_LONG);
                        break;
                    case CancelInvoiceByParticipant:
                        ToastUtils.showStringToast(R.string.invoice_message_reject, Toast.LENGTH_LONG);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the helper and refreshes each time the screen returns. Accounts that are not
        // full are moved to the outgoing tab on every resume, overriding the last tab chosen.
        dataGetHelper.resume();
        dataGetHelper.refresh();
        if (!MelneLinApplication.isFullAccount()) {
            onShowOutcomingInvoicesClicked(null);
        }
    }

    @Override
    protected void onPause() {
        // The helper is paused before super.onPause, the reverse of the order used in onResume.
        dataGetHelper.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dataGetHelper.destroy();
    }

    @Override
    protected void onRefreshPressed() {
        super.onRefreshPressed();
        dataGetHelper.reload();
    }

    private void findTabButtons() {
        incomingTabButton = (Button) findViewById(R.id.incomingInvoicesButton);
        outcomingTabButton = (Button) findViewById(R.id.outcomingInvoicesButton);
    }

    private void updateSelectors(Button selectedTabButton) {
        // Compares references, so this depends on findTabButtons having stored the same Button
        // objects that showSelectedFragment passes in.
        boolean isIncomingTabMode = this.incomingTabButton == selectedTabButton;

        final View left = findViewById(R.id.selector_left);
        final View right = findViewById(R.id.selector_right);
        UiUtils.setVisible(left, !isIncomingTabMode);    // hide left selector in incoming tab mode only
        UiUtils.setVisible(right, isIncomingTabMode);    // show right selector in incoming tab mode only
    }

    public void onShowIncomingInvoicesClicked(View view) {
        // The analytics event fires only on an actual tab change; the fragment transaction runs
        // either way.
        if (uiMode != InvoicesActivity$UiMode.INCOMING_INVOICES) {
            trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_select_tab_incoming);
        }
        uiMode = InvoicesActivity$UiMode.INCOMING_INVOICES;
        showSelectedFragment();
    }

    public void onShowOutcomingInvoicesClicked(View view) {
        if (uiMode != InvoicesActivity$UiMode.OUTCOMING_INVOICES) {
            trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_select_tab_outgoing);
        }
        uiMode = InvoicesActivity$UiMode.OUTCOMING_INVOICES;
        showSelectedFragment();
    }

    private void showSelectedFragment() {
        Button selectedTabButton = (uiMode == InvoicesActivity$UiMode.INCOMING_INVOICES) ? incomingTabButton : outcomingTabButton;
        updateSelectors(selectedTabButton);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // For the selected mode, its fragment is shown, or it is created and added into
        // contentLayoutId under its tag if the manager has none. Every other existing fragment is
        // hidden. Fragments are never removed here, so switching back reuses the same instance.
        for (InvoicesActivity$UiMode mode : InvoicesActivity$UiMode.values()) {
            Fragment fragment = fragmentManager.findFragmentByTag(mode.getFragmentTag());
            if (mode == uiMode) {
                if (fragment != null) {
                    fragmentTransaction = fragmentTransaction.show(fragment);
                } else {
                    fragment = mode.createNewFragment();
                    fragmentTransaction = fragmentTransaction.add(contentLayoutId, fragment, mode.getFragmentTag()).show(fragment);
                }
                // The cast requires every supplier in InvoicesActivity$UiMode to produce a
                // BaseInvoicesFragment.
                currentFragment = (BaseInvoicesFragment) fragment;
            } else if (fragment != null) {
                fragmentTransaction = fragmentTransaction.hide(fragment);
            }
        }

        // commitAllowingStateLoss lets this run even after instance state was saved.
        // executePendingTransactions applies the transaction now, so an added fragment exists when
        // this method returns.
        fragmentTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();
    }

    public void onCreateInvoiceClicked(View view) {
        startActivity(new Intent(this, InvoiceCreateActivity.class));
    }

    @Override
    public void addInvoicesAndSocialAccountLoadedListener(InvoicesLoadedListener listener) {
        // A new listener gets the current list at once when one exists, so a fragment that resumes
        // after data arrived does not wait for the next load. isUpdate is true only in the
        // NEW_LOCAL_DATA_LOADED state, and the fragment needs it before it will show its empty
        // view.
        if (!invoicesListeners.contains(listener)) {
            invoicesListeners.add(listener);

            if (hasInvoices()) {
                boolean isUpdate = dataGetHelper.getLoadingState() == DataLoadingState.NEW_LOCAL_DATA_LOADED;
                listener.onInvoicesAndSocialAccountLoaded(invoices, isUpdate);
            }
        }
    }

    private void notifyInvoicesLoaded() {
        // Does nothing while the list is null; otherwise each listener gets the same list instance
        // and flag.
        for (InvoicesLoadedListener listener : invoicesListeners) {
            if (hasInvoices()) {
                boolean isUpdate = dataGetHelper.getLoadingState() == DataLoadingState.NEW_LOCAL_DATA_LOADED;
                listener.onInvoicesAndSocialAccountLoaded(invoices, isUpdate);
            }
        }
    }

    private boolean hasInvoices() {
        return invoices != null;
    }

    @Override
    public void removeInvoicesAndSocialAccountLoadedListener(InvoicesLoadedListener listener) {
        invoicesListeners.remove(listener);
    }

    @Override
    public void cancelInvoiceByParticipant(long invoiceId) {
        // Only asks for confirmation. The id travels in the dialog bundle, and the request is sent
        // from onYesClicked.
        DialogHelper.showYesNoDialogWithBundle(
                this, cancelInvoiceDialogId, R.string.invoices_cancel_dialog_title,
                R.string.invoices_cancel_dialog_message, R.string.invoices_cancel_dialog_yes, R.string.invoices_cancel_dialog_no,
                createInvoiceArgs(invoiceId));
    }

    public void performCancelInvoiceByParticipant(long invoiceId) {
        executeRequest(RequestFactory.cancelInvoiceRequest(invoiceId), requestResultListener, true);
    }

    @Override
    public void closeSocialAccountByOwner(long accountId) {
        DialogHelper.showYesNoDialogWithBundle(
                this, closeSocialAccountDialogId, R.string.invoices_close_dialog_title,
                R.string.invoices_close_dialog_message, R.string.invoices_close_dialog_yes, R.string.invoices_close_dialog_no,
                createAccountArgs(accountId));
    }

    @Override
    public void onYesClicked(int requestCode, String tag, Bundle bundle) {
        // Routes confirmations by request code. Close account and cancel invoice read their id
        // back from the bundle under the key the matching create method wrote; any other code goes
        // to the superclass.
        if (requestCode == closeSocialAccountDialogId) {
            closeSocialAccount(getAccountIdFromBundle(bundle));
        } else if (requestCode == cancelInvoiceDialogId) {
            performCancelInvoiceByParticipant(getInvoiceIdFromBundle(bundle));
        } else if (requestCode == refillDialogId) {
            UiUtils.startActivity(this, RefillActivity.class);
        } else {
            super.onYesClicked(requestCode, tag, bundle);
        }
    }

    private void closeSocialAccount(long accountId) {
        executeRequest(RequestFactory.removeSocialAccountRequest(accountId), requestResultListener, true);
    }

    /**
     * The "accountId" and "invoiceId" keys must match between each create method and its get
     * counterpart, because a missing key reads back as 0.
     */
    private Bundle createAccountArgs(long accountId) {
        Bundle bundle = new Bundle();
        bundle.putLong("accountId", accountId);
        return bundle;
    }

    private long getAccountIdFromBundle(Bundle bundle) {
        return bundle.getLong("accountId");
    }

    private Bundle createInvoiceArgs(long invoiceId) {
        Bundle bundle = new Bundle();
        bundle.putLong("invoiceId", invoiceId);
        return bundle;
    }

    private long getInvoiceIdFromBundle(Bundle bundle) {
        return bundle.getLong("invoiceId");
    }

    /**
     * Returns the value it stores, so a caller can use the assignment as an expression.
     */
    public static long setAccountId(InvoicesActivity invoicesActivity, long accountId) {
        invoicesActivity.accountId = accountId;
        return accountId;
    }

    public static DataGetHelper getDataGetHelper(InvoicesActivity invoicesActivity) {
        return invoicesActivity.dataGetHelper;
    }

    /**
     * Stores the list without copying; removeInvoice and onSocialAccountRemoved later edit this
     * same list in place.
     */
    public static List setInvoices(InvoicesActivity invoicesActivity, List invoices) {
        invoicesActivity.invoices = invoices;
        return invoices;
    }

    public static void notifyListeners(InvoicesActivity invoicesActivity) {
        invoicesActivity.notifyInvoicesLoaded();
    }

    public static List getInvoices(InvoicesActivity invoicesActivity) {
        return invoicesActivity.invoices;
    }

    public static long getAccountId(InvoicesActivity invoicesActivity) {
        return invoicesActivity.accountId;
    }

    @Override
    public void editByOwner(InvoiceInfo invoice, long companyId) {
        // Passes only companyId to the editor, as "social_account". A RESULT_OK return triggers
        // reloadInvoices through onActivityResult.
        Intent intent = new Intent(this, InvoiceEditActivity.class);
        intent.putExtra("social_account", companyId);
        startActivityForResult(intent, editInvoiceRequestCode);
    }

    @Override
    public void viewByParticipant(InvoiceInfo invoice, long socialAccountId) {
        startActivityForResult(
                InvoiceViewActivity.createIntentByAccountID(this, invoice, socialAccountId,
                        InvoiceViewActivity.CreatedFrom.FROM_INVOICE_ACTIVITY), viewInvoiceRequestCode);
    }

    /**
     * Builds the intent whose "request" extra readIntentExtras executes on arrival.
     * FLAG_ACTIVITY_CLEAR_TOP clears activities stacked above an existing InvoicesActivity in the
     * task.
     */
    public static Intent getRequestIntent(Request request, long accountID) {
        Context context = MelneLinApplication.getContext();
        Intent intent = new Intent(context, InvoicesActivity.class);
        intent.putExtra("request", request);
        intent.putExtra("accountId", accountID);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        // A button id equal to infoDialogId dismisses the dialog; other ids go to the superclass.
        if (buttonId == infoDialogId) {
            dialog.dismiss();
        } else {
            super.onClick(dialog, buttonId);
        }
    }

    public void reloadInvoices() {
        dataGetHelper.requestUpdate();
    }

    /**
     * Removes every entry with this id, walking backwards so that removing index i does not shift
     * entries still to be checked. Example: ids [5,7,5] with invoiceId 5 remove index 2, keep 7,
     * then remove index 0, leaving [7]. Listeners get the trimmed list right away, while
     * reloadInvoices asks for fresh data.
     */
    public void removeInvoice(long invoiceId) {
        if (invoices != null) {
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).getId() == invoiceId) {
                    invoices.remove(i);
                }
            }
        }
        reloadInvoices();
        notifyInvoicesLoaded();

        DialogHelper.showInfoDialogDefault(this, infoDialogId, R.string.dialog_title_info, R.string.invoices_cancel_invoice);
    }

    public void onSocialAccountRemoved(long accountId) {
        removeInvoicesByAccount(this.invoices, accountId);
        reloadInvoices();
        notifyInvoicesLoaded();

        DialogHelper.showInfoDialogDefault(this, infoDialogId, R.string.dialog_title_info, R.string.invoices_remove_social_account);
    }

    /**
     * An account id of 0 or a null list leaves the list untouched. Otherwise every invoice of that
     * account is removed, walking backwards for the same reason as in removeInvoice.
     */
    public void removeInvoicesByAccount(List<InvoiceInfo> invoices, long accountID) {
        if (invoices != null && accountID != 0) {
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).getAccountId() == accountID) {
                    invoices.remove(i);
                }
            }
        }
    }

    public void onPaymentCompleted() {
        reloadInvoices();
        // Besides reloading invoices, this asks the application for a ProfileFast update before
        // showing the confirmation.
        MelneLinApplication.update(UpdateKind.ProfileFast);
        DialogHelper.showInfoDialogWithId(this, infoDialogId, R.string.dialog_title_info, R.string.invoices_payment_for_invoice, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == editInvoiceRequestCode || requestCode == viewInvoiceRequestCode)
                && resultCode == Activity.RESULT_OK) {
            reloadInvoices();
        }
    }

    @Override
    public boolean isReadyForPull() {
        // Pull-to-refresh is allowed only when the current tab's list is scrolled to the top.
        // Before any tab fragment is set, the superclass decides.
        return currentFragment != null ? UiUtils.isAtTop(currentFragment.getListView()) : super.isReadyForPull();
    }

    public static int getRefillDialogId() {
        return refillDialogId;
    }
}
