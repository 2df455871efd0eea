/*
 * Shows a user's saved payment templates in a two-tab pager, favorites and autopayments, and
 * carries out the actions the pages call through its action methods. Paying and editing open
 * payment screens for a result. Delete and reminder changes go through dialogs that carry the
 * template in a Bundle; on confirm or cancel, they build a remove or edit request that is sent
 * with one shared callback. Every OK result from a child screen, every refresh and every login
 * ends in a favorites or profile update request. Period callbacks this activity does not handle
 * itself are forwarded to a delegate, which has to be set first.
 */
package com.torrelio.ui.favoritepayments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.AutoConfigurationInfo;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.data.request.Request;
import com.torrelio.dialogs.SetReminderDialogFragment;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.ui.service.Operation;
import com.torrelio.util.UpdateKind;

import java.util.Arrays;

import org.json.JSONObject;

import melnelin.DialogHelper;
import melnelin.FavoritePaymentUtils;
import melnelin.FavoritesRequestHandler;
import melnelin.FavoritesUpdateListener2;
import melnelin.NumberUtils;
import melnelin.PaymentActions;
import melnelin.PaymentNavigator;
import melnelin.PeriodSelectedListener;
import melnelin.PeriodSelectionHost;
import melnelin.PushReceiver;
import melnelin.ReminderListener;
import melnelin.RequestFactory;
import melnelin.ServiceGroupRegistry;
import melnelin.TabInfo;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;

public class FavoritePaymentsActivityNew extends MelneLinSlidingActivity implements PeriodSelectedListener, ReminderListener, PeriodSelectionHost, PaymentActions {
    /**
     * Bundle key under which createBundleWithPaymentInfo stores a template as a Parcelable and
     * getPaymentInfoFromBundle reads it back; dialogs carry the template from the action that
     * opened them to their callbacks under this key.
     */
    private static final String paymentInfoKey = FavoritePaymentsActivityNew.class.getPackage() + ".userPaymentInfo";
    /**
     * Dialog request codes come from DialogHelper and are matched in onCancel and onYesClicked to
     * tell the delete confirmation from the reminder dialog.
     */
    private static final int deleteRequestCode = DialogHelper.nextRequestCode();
    private static final int reminderRequestCode = DialogHelper.nextRequestCode();
    /**
     * Activity request codes come from NumberUtils and are matched in onActivityResult to pick
     * which update to request.
     */
    private static final int profileRequestCode = NumberUtils.nextId();
    private static final int addTemplateRequestCode = NumberUtils.nextId();
    private static final int payRequestCode = NumberUtils.nextId();
    private static final int editRequestCode = NumberUtils.nextId();
    /**
     * Public so other code can start an activity with this code; when its result comes back OK
     * here, onActivityResult requests a profile update.
     */
    public static int getProfileRequestCode() {
        return profileRequestCode;
    }
    /**
     * Listens for favorites updates; registered in onCreate through addUpdateListener.
     */
    private final UpdateSubscriber updateListener = new FavoritesUpdateListener2(
            this, UpdateKind.Favorites);
    /**
     * One callback object receives the response of every request this screen executes: template
     * removal and reminder set, edit and delete.
     */
    private final FavoritesRequestHandler requestCallback = new FavoritesRequestHandler(
            this, null);
    private FavoritePaymentsAdapter adapter;
    private ViewPager pager;
    /**
     * Set through setDelegatingPeriodSelectedListener; period selections and non-reminder cancels
     * go to it, and they are dropped while it is null.
     */
    private PeriodSelectedListener periodSelectedDelegate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_payments_new);
        setActionBarTitleResId(R.string.activity_favorite_payments_actionbar_title);
        pager = (ViewPager) findViewById(R.id.favorite_pager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.favorite_tabs);
        Bundle intentBundle = getIntent().getExtras();
        // With no extras an empty Bundle is used, so both tabs still get a non-null bundle.
        if (intentBundle == null)
            intentBundle = new Bundle();
        adapter = new FavoritePaymentsAdapter(getSupportFragmentManager());
        // Page order is fixed here: favorites at index 0 and autopayments at index 1, both built
        // with the same bundle object.
        adapter.setPagesInfo(Arrays.asList(
                new TabInfo(
                        getString(R.string.favorite_payment_type_favorite),
                        FavoritePaymentsFragment.class,
                        intentBundle),
                new TabInfo(
                        getString(R.string.favorite_payment_type_autopayment),
                        AutoPaymentsFragment.class,
                        intentBundle)
        ));
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        if (getIntent().hasExtra("EXTRA_SELECTED_TAB")) {
            String tabName = getIntent().
                    getStringExtra("EXTRA_SELECTED_TAB");
            // The tab is looked up by title, just as onActivityResult passes page titles to
            // findPage, so the extra has to hold one of those localized titles.
            int selectedTabIndex = adapter.findPage(tabName);
            pager.setCurrentItem(selectedTabIndex);
            // Removing the extra from the activity's intent keeps the tab from being forced again
            // if onCreate runs later with the same intent.
            getIntent().removeExtra("EXTRA_SELECTED_TAB");
        }
        addUpdateListener(updateListener);
    }
    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // A pending add-template flag in the launching intent is acted on only here, after login,
        // and then a favorites refresh is requested.
        putActivityResult(getIntent());
        MelneLinApplication.update(UpdateKind.Favorites);
    }
    private void putActivityResult(Intent intent) {
        // The flag is removed before the add screen starts, so a later login on this instance does
        // not open it a second time.
        if (intent.getBooleanExtra("EXTRA_ADD_TEMPLATE", false)) {
            intent.removeExtra("EXTRA_ADD_TEMPLATE");
            startAddTemplateActivity(Operation.FavoriteCreate);
        }
    }
    @Override
    protected void onRefreshPressed() {
        super.onRefreshPressed();
        MelneLinApplication.update(UpdateKind.Favorites);
    }
    @Override
    public void onPeriodSelected(int requestCode, long periodStart, long periodEnd) {
        // Forwards to the delegate; with none set, the selection is ignored.
        if (periodSelectedDelegate != null) {
            periodSelectedDelegate.onPeriodSelected(requestCode, periodStart, periodEnd);
        }
    }
    @Override
    public void onCancel(int requestCode, DialogInterface dialog, Bundle bundle) {
        // Cancelling the reminder dialog deletes the template's reminder on the server. Nothing is
        // sent when the template has no period.
        if (requestCode == reminderRequestCode) {
            UserPaymentInfo info = getPaymentInfoFromBundle(bundle);
            if (!FavoritePaymentUtils.hasPeriod(info)) {
                return;
            }
            showModalProgressDialog();
            FavoritePayment favoritePayment = new FavoritePayment(
                    ServiceGroupRegistry.getServiceInfoById(info.getServiceId()),
                    info.getId());
            favoritePayment.setReadOnly(false);
            favoritePayment.setEditing(true);
            // Without an autopayment, the template is sent with type Favorite; otherwise the type
            // field is left as FavoritePayment sets it.
            if (FavoritePaymentUtils.hasNoAutoPayment(info)) {
                favoritePayment.getTypeField().setValue(PaymentType.Favorite);
            }
            favoritePayment.removeReminder();
            Request request = RequestFactory.favoriteEditRequest(favoritePayment);
            // The server receives the enum ordinal (SET 0, EDIT 1, DELETE 2), so reordering
            // ReminderEditType changes what is sent.
            request.put("setReminderRequest",
                    ReminderEditType.DELETE.ordinal());
            executeRequest(request, requestCallback);
        } else if (periodSelectedDelegate != null) {
            periodSelectedDelegate.onCancel(requestCode, dialog, bundle);
        }
    }
    @Override
    public void setDelegatingPeriodSelectedListener(PeriodSelectedListener listener) {
        periodSelectedDelegate = listener;
    }
    public void startAddTemplateActivity(Operation operation) {
        // FavoriteCreate logs the template-add event; every other operation logs the
        // autopayment-add event.
        int eventId = operation == Operation.FavoriteCreate ?
                R.string.analytics_event_favourites_template_add_start :
                R.string.analytics_event_favourites_autopayment_add_start;
        trackEvent(R.string.analytics_group_favourites, eventId);
        Intent intent = GroupListActivity.startIntentForSearch(operation, false);
        intent.setClass(this, GroupListActivity.class);
        // The result comes back to onActivityResult under addTemplateRequestCode, which switches
        // to the tab of the created type.
        startActivityForResult(intent, addTemplateRequestCode);
    }
    @Override
    public void pay(UserPaymentInfo template) {
        ServiceInfo serviceInfo =
                ServiceGroupRegistry.getServiceInfoById(template.getServiceId());
        // If the service is not found in ServiceGroupRegistry, the tap is ignored.
        if (serviceInfo != null) {
            Intent intent = PaymentNavigator.buildPaymentIntent((Context) this,
                    serviceInfo.getTarget(),
                    Operation.FavoritePay,
                    template.getId(),
                    (InputBundle) null,
                    (Bundle) null);
            startActivityForResult(intent, payRequestCode);
        }
    }
    @Override
    public void edit(UserPaymentInfo template) {
        // Only real payment types can be edited, so Group templates are ignored. Unlike pay, an
        // unknown service still opens the edit screen, with a null target.
        if (template.getPaymentType().isRealPayment()) {
            ServiceInfo serviceInfo =
                    ServiceGroupRegistry.getServiceInfoById(template.getServiceId());
            Intent intent = PaymentNavigator.buildPaymentIntent((Context) this,
                    serviceInfo != null ? serviceInfo.getTarget() : null,
                    Operation.FavoriteEdit,
                    template.getId(),
                    (InputBundle) null,
                    (Bundle) null);
            startActivityForResult(intent, editRequestCode);
        }
    }
    @Override
    public void delete(UserPaymentInfo template) {
        // Asks for confirmation. The template rides in the dialog bundle, and onYesClicked reads
        // it back to send the removal.
        DialogHelper.showYesNoDialogWithBundle(
                this,
                deleteRequestCode,
                R.string.attention,
                R.string.favorite_remove_dialog,
                R.string.payment_button_delete,
                R.string.payment_button_cancel,
                createBundleWithPaymentInfo(template)
        );
    }
    @Override
    public void editReminder(UserPaymentInfo info) {
        // Shows the reminder dialog with the template in its bundle; confirming arrives in
        // onSetReminder and cancelling arrives in onCancel under reminderRequestCode.
        SetReminderDialogFragment.show(
                this,
                reminderRequestCode,
                true,
                createBundleWithPaymentInfo(info),
                true
        );
    }
    public static Bundle createBundleWithPaymentInfo(UserPaymentInfo info) {
        Bundle dialogExtras = new Bundle();
        dialogExtras.putParcelable(paymentInfoKey, info);
        return dialogExtras;
    }
    public static UserPaymentInfo getPaymentInfoFromBundle(Bundle bundle) {
        // Returns null when the bundle is null or lacks the key.
        if (bundle == null || !bundle.containsKey(paymentInfoKey)) {
            return null;
        }
        return bundle.getParcelable(paymentInfoKey);
    }
    @Override
    public void onYesClicked(int requestCode, String title, Bundle extra) {
        // The superclass sees every yes click first; only the delete confirmation is handled here.
        super.onYesClicked(requestCode, title, extra);
        if (requestCode == deleteRequestCode) {
            showModalProgressDialog();
            executeRequest(
                    RequestFactory.favoriteRemoveRequest(
                            getPaymentInfoFromBundle(extra).getId()),
                    requestCallback);
        }
    }
    @Override
    public void onSetReminder(
            int requestCode,
            AutoConfigurationInfo.Period autoPaymentPeriod,
            long reminderPeriodDays,
            Bundle extras
    ) {
        // The request code is not checked. A bundle without a template, or a template whose
        // service is unknown, ends the call before the progress dialog is shown.
        UserPaymentInfo info = getPaymentInfoFromBundle(extras);
        if (info == null) {
            return;
        }
        ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(info.getServiceId());
        if (serviceInfo == null) {
            return;
        }
        showModalProgressDialog();
        // A template that already has a period is an EDIT, otherwise a SET; for example, a
        // template with no reminder yet sends ordinal 0.
        ReminderEditType reminderEditType =
                FavoritePaymentUtils.hasPeriod(info) ? ReminderEditType.EDIT :
                        ReminderEditType.SET;
        FavoritePayment payment = new FavoritePayment(serviceInfo, info.getId());
        payment.setReadOnly(false);
        payment.setEditing(true);
        FavoritePaymentUtils.setReminder(payment, autoPaymentPeriod, reminderPeriodDays);
        Request request = RequestFactory.favoriteEditRequest(payment);
        request.put("setReminderRequest", reminderEditType.ordinal());
        executeRequest(request, requestCallback);
    }
    @Override
    public boolean isReadyForPull() {
        // Pull-to-refresh is allowed only when the visible tab's list is scrolled to the top; if
        // that page's fragment is not found, the superclass decides.
        int currentItem = pager.getCurrentItem();
        BaseFavoriteFragment currentFragment = adapter.findFragment(currentItem);
        if (currentFragment != null) {
            return UiUtils.isAtTop(currentFragment.getListView());
        }
        return super.isReadyForPull();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == profileRequestCode) {
            MelneLinApplication.update(UpdateKind.Profile);
        } else if (requestCode == addTemplateRequestCode) {
            if (data != null && data.hasExtra("BUNDLE_EXTRA_CREATED_FAVORITE_TYPE")) {
                PaymentType type = (PaymentType) data
                        .getSerializableExtra("BUNDLE_EXTRA_CREATED_FAVORITE_TYPE");
                // Auto and Threshold templates show the autopayments tab, and Favorite and
                // Reminder show the favorites tab; Group or a missing type leaves the tab as it
                // is. Favorites are refreshed in every case.
                if (type == PaymentType.Auto || type == PaymentType.Threshold) {
                    int autoPageIndex = adapter
                            .findPage(getString(R.string.favorite_payment_type_autopayment));
                    pager.setCurrentItem(autoPageIndex);
                } else if (type == PaymentType.Favorite || type == PaymentType.Reminder) {
                    int favoritePageIndex = adapter
                            .findPage(getString(R.string.favorite_payment_type_favorite));
                    pager.setCurrentItem(favoritePageIndex);
                }
            }
            MelneLinApplication.update(UpdateKind.Favorites);
        } else if (requestCode == payRequestCode) {
            MelneLinApplication.update(UpdateKind.Favorites);
        } else if (requestCode == editRequestCode) {
            MelneLinApplication.update(UpdateKind.Favorites);
        }
    }
    @Override
    public boolean onGcmPushReceive(GcmActionType actionType, JSONObject data, boolean isInBackground) {
        // Pushes go first to the visible page when it implements PushReceiver, and its return
        // value is used; otherwise the superclass handles them.
        int currentItem = pager.getCurrentItem();
        BaseFavoriteFragment currentFragment = adapter.findFragment(currentItem);
        return currentFragment instanceof PushReceiver ?
                ((PushReceiver) currentFragment).onGcmPushReceive(actionType, data, isInBackground) :
                super.onGcmPushReceive(actionType, data, isInBackground);
    }
    /**
     * Pairs each reminder change with an analytics event id and a success message id; SET and EDIT
     * share the same message. The ordinal is what reminder requests send.
     */
    public enum ReminderEditType {
        SET(R.string.analytics_event_favourites_reminder_set,
                R.string.favorite_reminder_was_succefully_set
        ),
        EDIT(R.string.analytics_event_favourites_reminder_edit,
                R.string.favorite_reminder_was_succefully_set
        ),
        DELETE(
                R.string.analytics_event_favourites_reminder_delete,
                R.string.favorite_reminder_was_succefully_deleted
        ),;
        private final int eventStringId;
        private final int dialogStringId;
        ReminderEditType(int eventStringId, int dialogStringId) {
            this.eventStringId = eventStringId;
            this.dialogStringId = dialogStringId;
        }
        public int getEventStringId() {
            return eventStringId;
        }
        public int getDialogStringId() {
            return dialogStringId;
        }
    }
}
