/*
 * Shows one contact's profile: name, phone or email, avatar, action buttons, and the contact's
 * operation history with income and outcome totals. Loading runs as a small state machine over
 * DataLoadingState. onResume picks a starting state, dispatchLoadingState renders it and starts
 * the next step, and the callbacks onContactInfoLoaded and onReportsLoaded store their data,
 * advance the state and dispatch again. Contact info comes from ContactInfoLoadTask, the avatar
 * from ContactAvatarLoader, and reports from a RequestFactory request answered through
 * reportsCallback. The static accessors let those helpers read and change the activity's private
 * fields, and the state, contact and reports survive recreation through the saved-instance bundle.
 */
package com.torrelio.ui.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.UserOperationReport;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.operation.SendInvitationsOperation;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.favoritepayments.SlideTouch;
import com.torrelio.ui.invoice.InvoiceCreateActivity;
import com.torrelio.ui.reports.ReportUtils;
import com.torrelio.ui.service.Operation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.BankServiceProvider;
import melnelin.CollectionUtils;
import melnelin.ContactAvatarLoader;
import melnelin.ContactHeaderLayoutListener;
import melnelin.ContactInfoLoadTask;
import melnelin.ContactProfileResponseHandler;
import melnelin.ContactUtils;
import melnelin.DatabaseMapper;
import melnelin.DatabaseUtils2;
import melnelin.DialogHelper;
import melnelin.DrawableCallback;
import melnelin.ExecutableTask;
import melnelin.FavoritePaymentUtils;
import melnelin.InputField;
import melnelin.PaymentNavigator;
import melnelin.PhoneNumberFormattingWatcher;
import melnelin.ReportActions;
import melnelin.ReportComparator;
import melnelin.RequestFactory;
import melnelin.ServiceGroupRegistry;
import melnelin.TextFormatUtils;
import melnelin.MelneLinLog;
import melnelin.UiUtils;
import melnelin.UserReportListAdapter;

public class ContactProfileActivity extends MelneLinSlidingActivity implements ReportActions {
    private static final String TAG = ContactProfileActivity.class.getSimpleName();
    /**
     * The three codes are drawn from DialogHelper.nextRequestCode at class load; requestCode is
     * handed out by getInvitationSentDialogId and dismissButtonId by getUserBlockedDialogId.
     */
    private static final int requestCode = DialogHelper.nextRequestCode();
    private static final int dismissButtonId = DialogHelper.nextRequestCode();
    private static final int extraRequestCode = DialogHelper.nextRequestCode();
    private ViewGroup profileContainer;
    private TextView contactNameTextView;
    private TextView phoneNumberTextView;
    private ImageView avatarImageView;
    private View loadingProgressBar;
    private View operationsLoadingBar;
    private View incomeOutcomesLayout;
    private View contentLayout;
    private View incomeOutcomeContentLayout;
    private View incomeOutcomeLoadingBar;
    private TextView incomeTextView;
    private TextView outcomeTextView;
    private UserReportListAdapter operationsAdapter;
    /**
     * Stays -1 when the launching intent has no contactDbId extra; start() always puts one.
     */
    private long contactDbId = -1;
    private UserContactInfo contactInfo;
    /**
     * Holds the running ContactInfoLoadTask; the CONTACT_INFO_REQUESTED branch restarts the load
     * only when this is null or cancelled.
     */
    public ExecutableTask<?, ?, ?> contactInfoTask;
    /**
     * Holds the ContactAvatarLoader task started by loadContactDetails; cancelPendingTasks cancels
     * and clears it together with contactInfoTask.
     */
    public ExecutableTask<?, ?, ?> reportsTask;
    private BitmapDrawable avatarDrawable;
    /**
     * Starts at -1 and is read and changed only through getSelectedReportIndex and
     * setSelectedReportIndex.
     */
    private int selectedReportIndex = -1;
    private ViewGroup bottomPanelContent;
    private View noTransfersLayout;
    private ListView operationListView;
    /**
     * Drives dispatchLoadingState; saved by name in onSaveInstanceState and normalised in
     * onResume.
     */
    private DataLoadingState loadingState = DataLoadingState.CONTACT_INFO_NOT_REQUESTED;
    /**
     * Guards loadReports against a second request; cleared on every onResume and settable from
     * outside through setReportsRequested.
     */
    private boolean reportsRequested;
    private final ContactProfileResponseHandler reportsCallback = new ContactProfileResponseHandler(this, null);
    /**
     * Same object as operationsAdapter, exposed as a DrawableCallback through getReportsAdapter.
     */
    private DrawableCallback reportsAdapter;
    /**
     * While true, loadContactDetails starts no avatar load; it is changed only through
     * setContactSyncPending.
     */
    private boolean contactSyncPending;
    private ArrayList<UserOperationReportInfo> reports;
    private SlideTouch slideTouch;
    private final PhoneNumberFormattingWatcher phoneNumberWatcher = new PhoneNumberFormattingWatcher();
    /**
     * Set when an invite request is sent so that a repeated click sends nothing; it is public, so
     * code outside this class can read or change it.
     */
    public AtomicBoolean inviteInProgress = new AtomicBoolean(false);

    // Accessors used by the avatar and contact loaders, the layout listener and the response
    // handler.
    public static UserContactInfo getContactInfo(ContactProfileActivity activity) {
        return activity.contactInfo;
    }

    public static long getContactDbId(ContactProfileActivity activity) {
        return activity.contactDbId;
    }

    public static void setContactSyncPending(ContactProfileActivity activity, boolean contactSyncPending) {
        activity.contactSyncPending = contactSyncPending;
    }

    public static BitmapDrawable getAvatarDrawable(ContactProfileActivity activity) {
        return activity.avatarDrawable;
    }

    public static void setAvatarDrawable(ContactProfileActivity activity, BitmapDrawable avatarDrawable) {
        activity.avatarDrawable = avatarDrawable;
    }

    public static ImageView getAvatarImageView(ContactProfileActivity activity) {
        return activity.avatarImageView;
    }

    public static DrawableCallback getReportsAdapter(ContactProfileActivity activity) {
        return activity.reportsAdapter;
    }

    public static ViewGroup getBottomPanelContent(ContactProfileActivity activity) {
        return activity.bottomPanelContent;
    }

    public static int getSelectedReportIndex(ContactProfileActivity activity) {
        return activity.selectedReportIndex;
    }

    public static void setSelectedReportIndex(ContactProfileActivity activity, int selectedReportIndex) {
        activity.selectedReportIndex = selectedReportIndex;
    }

    public static SlideTouch getSlideTouch(ContactProfileActivity activity) {
        return activity.slideTouch;
    }

    public static void setReportsRequested(ContactProfileActivity activity, boolean reportsRequested) {
        activity.reportsRequested = reportsRequested;
    }

    /**
     * Calls loadReports, which does nothing unless reportsRequested has been cleared first, for
     * example through setReportsRequested(activity, false).
     */
    public static void reloadReports(ContactProfileActivity activity) {
        activity.loadReports();
    }

    /**
     * Closing the "user blocked" dialog closes the profile, see onClick.
     */
    public static int getUserBlockedDialogId() {
        return dismissButtonId;
    }

    public static int getInvitationSentDialogId() {
        return requestCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_profile);
        // Extras and saved state are read before initViews; restoring touches only fields, while
        // initViews needs the layout set just above for findViewById.
        readExtras();
        restoreInstanceState(savedInstanceState);

        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshSlidingMenu();

    }

    private void initViews() {
        setActionBarTitleResId(R.string.contact_profile_actionbar_title);

        loadingProgressBar = findViewById(R.id.profileLoadingProgressbar);
        contentLayout = findViewById(R.id.contentLayout);
        profileContainer = (ViewGroup) findViewById(R.id.profileViewContainer);
        operationsLoadingBar = findViewById(R.id.contactOperationsLoadingProgressbar);
        operationListView = (ListView) findViewById(R.id.contactOperationListView);

        operationsAdapter = new UserReportListAdapter(this, operationListView, this);
        reportsAdapter = operationsAdapter;
        operationListView.setAdapter(operationsAdapter);
        noTransfersLayout = findViewById(R.id.noTransfermLayout);

        View sliderHandler = findViewById(R.id.sliderView);
        bottomPanelContent = (ViewGroup) findViewById(R.id.bottomPanelContent);
        // Touches on the slider handle drive SlideTouch, which moves bottomPanelContent using the
        // footer height; hideSlider closes it.
        slideTouch = new SlideTouch(bottomPanelContent, sliderHandler, getResources().getDimensionPixelSize(R.dimen.favorite_footer_height));
        sliderHandler.setOnTouchListener(slideTouch);

        incomeOutcomeContentLayout = findViewById(R.id.incomeOutcomeContentLayout);
        incomeOutcomesLayout = findViewById(R.id.incomeOutcomesLayout);
        incomeOutcomeLoadingBar = findViewById(R.id.incomeOutcomeLoadingProgressbar);
        incomeTextView = (TextView) findViewById(R.id.incomeTextView);
        outcomeTextView = (TextView) findViewById(R.id.outcomeTextView);

        contactNameTextView = (TextView) findViewById(R.id.contactNameTextView);
        phoneNumberTextView = (TextView) findViewById(R.id.phoneNumberTextView);
        avatarImageView = (ImageView) findViewById(R.id.avatarImageView);

        // The profile header stays hidden until bindContactInfo first makes it visible.
        UiUtils.setVisible(profileContainer, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved by enum name and read back with valueOf, so renaming a DataLoadingState constant
        // makes older saved state fail to restore.
        outState.putString("dataLoadingState", loadingState.name());
        if (contactInfo != null) {
            outState.putParcelable("contactInfo", contactInfo);
        }
        if (reports != null) {
            outState.putParcelableArrayList("contactReports", reports);
        }
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the key whenever a bundle exists, which holds for bundles written by
            // onSaveInstanceState.
            loadingState = DataLoadingState.valueOf(savedInstanceState.getString("dataLoadingState"));
            if (savedInstanceState.containsKey("contactInfo")) {
                contactInfo = savedInstanceState.getParcelable("contactInfo");
            }
            if (savedInstanceState.containsKey("contactReports")) {
                reports = savedInstanceState.getParcelableArrayList("contactReports");
            }
        }
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without the extra, contactDbId keeps -1.
        if (bundle != null && bundle.containsKey("contactDbId")) {
            contactDbId = bundle.getLong("contactDbId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume permits one new reports request.
        reportsRequested = false;
        // Example: a resume in CONTACT_INFO_REQUESTED goes to CONTACT_INFO_NOT_REQUESTED, so a
        // fresh ContactInfoLoadTask starts; a resume in REPORTS_LOADED goes to
        // CONTACT_INFO_LOADED, which re-renders the contact and fetches its reports again.
        if (loadingState.equals(DataLoadingState.CONTACT_INFO_NOT_REQUESTED) || loadingState.equals(DataLoadingState.CONTACT_INFO_REQUESTED)) {
            loadingState = DataLoadingState.CONTACT_INFO_NOT_REQUESTED;
        } else {
            loadingState = DataLoadingState.CONTACT_INFO_LOADED;
        }

        dispatchLoadingState();
    }

    private boolean isMelneLinContact() {
        return contactInfo != null && contactInfo.hasMelneLinAccount();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the blocked-user dialog's id closes the screen; every other button goes to the base
        // class handler.
        if (which == dismissButtonId) {
            finish();
        } else {
            super.onClick(dialog, which);
        }

    }

    private void loadContactDetails() {
        // Avatar loading needs a contact with a non-empty lookup URI and no sync pending, and is
        // skipped while a previous loader is still live (non-null and not cancelled).
        if ((!contactSyncPending && contactInfo != null) && !TextUtils.isEmpty(contactInfo.getContactLookupUri())) {
            if (reportsTask == null || reportsTask.isCancelled()) {
                reportsTask = new ContactAvatarLoader(this).executeTask(new Void[0]);
            }
        }
    }

    private void dispatchLoadingState() {
        // Each branch renders the screen for the current state and, where data is missing, starts
        // the step that will move the state forward.
        switch (loadingState) {
            case CONTACT_INFO_NOT_REQUESTED:
                // loadContactInfo cancels both pending tasks before starting a new
                // ContactInfoLoadTask; onContactInfoLoaded later sets CONTACT_INFO_LOADED and
                // dispatches again.
                loadContactInfo();
                loadingState = DataLoadingState.CONTACT_INFO_REQUESTED;
                showContactLoading();
                break;
            case CONTACT_INFO_REQUESTED:
                // A live task is left alone, so dispatching during a load does not start a second
                // one.
                if (contactInfoTask == null || contactInfoTask.isCancelled()) {
                    loadContactInfo();
                }
                showContactLoading();
                break;
            case CONTACT_INFO_LOADED:
                if (contactInfo == null) {
                }

                showContactDetails(contactInfo);
                showReportsLoading();
                // Must be set before loadReports. For a contact without a melneLin account,
                // loadReports sets REPORTS_LOADED and dispatches at once, and setting this
                // afterwards would overwrite that.
                loadingState = DataLoadingState.REPORTS_REQUESTED;
                loadReports();
                break;
            case REPORTS_REQUESTED:
                // Re-renders and re-requests only when reportsRequested has been cleared since the
                // last request; otherwise nothing changes while the answer is pending.
                if (!reportsRequested) {
                    showContactDetails(contactInfo);
                    showReportsLoading();
                    loadReports();
                }
                break;
            case REPORTS_LOADED:
                showContactDetails(contactInfo);
                // showReportTotals fills the adapter before showLoadedState picks the list or the
                // placeholder from the same reports field.
                showReportTotals(reports);
                showLoadedState();
                break;
        }
    }

    private void showContactLoading() {
        UiUtils.setVisible(loadingProgressBar, true);
        UiUtils.setVisible(contentLayout, false);
    }

    /**
     * Hides the list and the empty placeholder until reports arrive; the income/outcome block is
     * shown only for melneLin contacts.
     */
    private void showReportsLoading() {
        UiUtils.setVisible(loadingProgressBar, false);
        UiUtils.setVisible(operationListView, false);
        UiUtils.setVisible(noTransfersLayout, false);
        if (isMelneLinContact()) {
            UiUtils.setVisible(incomeOutcomesLayout, false);
            UiUtils.setVisible(incomeOutcomeContentLayout, true);
            UiUtils.setVisible(incomeOutcomeLoadingBar, true);
        } else {
            UiUtils.setVisible(incomeOutcomeContentLayout, false);
        }

        UiUtils.setVisible(contentLayout, true);
        UiUtils.setVisible(operationsLoadingBar, true);
    }

    private void showLoadedState() {
        UiUtils.setVisible(loadingProgressBar, false);
        UiUtils.setVisible(incomeOutcomeLoadingBar, false);
        UiUtils.setVisible(operationsLoadingBar, false);
        if (isMelneLinContact()) {
            UiUtils.setVisible(incomeOutcomeContentLayout, true);
            UiUtils.setVisible(incomeOutcomesLayout, true);
        } else {
            UiUtils.setVisible(incomeOutcomeContentLayout, false);
        }
        UiUtils.setVisible(contentLayout, true);
        // An empty reports list hides the list and shows the no-transfers placeholder; a non-empty
        // one does the reverse.
        boolean v = !CollectionUtils.isEmpty(reports);
        UiUtils.setVisible(operationListView, v);
        UiUtils.setVisible(noTransfersLayout, !v);
    }

    private void showContactDetails(UserContactInfo contactInfo) {
        // A null contact leaves the header, avatar and buttons untouched.
        if (contactInfo == null) {
            return;
        }

        // Every render can start the avatar load when loadContactDetails' conditions hold.
        loadContactDetails();
        bindContactInfo(contactInfo);

        // The buttons are rebuilt on every call, and the layout depends on whether the contact has
        // a melneLin account.
        bottomPanelContent.removeAllViews();
        final View view;
        if (isMelneLinContact()) {
            view = getLayoutInflater().inflate(R.layout.activity_contact_profile_melnelin_contact_buttons, bottomPanelContent, false);
        } else {
            view = getLayoutInflater().inflate(R.layout.activity_contact_profile_other_contact_buttons, bottomPanelContent, false);
        }
        bottomPanelContent.addView(view);
        // The view tree notifies this listener on global layout, which the requestLayout call
        // below provokes.
        bottomPanelContent.getViewTreeObserver().addOnGlobalLayoutListener(new ContactHeaderLayoutListener(this));
        bottomPanelContent.requestLayout();
    }

    private void bindContactInfo(UserContactInfo contactInfo) {
        // The header is made visible before the null check, so it is shown even when no contact is
        // bound.
        UiUtils.setVisible(profileContainer, true);

        if (contactInfo == null) {
            return;
        }

        if (contactNameTextView != null) {
            contactNameTextView.setText(contactInfo.getDisplayName());
        }
        if (phoneNumberTextView != null) {
            if (!TextUtils.isEmpty(contactInfo.getPhoneNumber())) {
                // Removing before adding keeps phoneNumberWatcher registered only once across
                // repeated binds, ahead of the phone text set just below.
                phoneNumberTextView.removeTextChangedListener(phoneNumberWatcher);
                phoneNumberTextView.addTextChangedListener(phoneNumberWatcher);
                phoneNumberTextView.setText(contactInfo.getPhoneNumber());
            } else {
                // Without a phone number, the email goes in the same view.
                phoneNumberTextView.setText(contactInfo.getEmail());
            }
        }
        // The avatar appears only once avatarDrawable has been set; until then the view keeps the
        // image from its layout.
        if (avatarDrawable != null && avatarImageView != null) {
            avatarImageView.setImageDrawable(avatarDrawable);
        }

        profileContainer.requestLayout();
    }

    private void loadReports() {
        // Only one request goes out until onResume or setReportsRequested clears the flag.
        if (!reportsRequested) {
            reportsRequested = true;
            // A contact without a melneLin account has no history, so an empty list goes straight to
            // REPORTS_LOADED.
            if (!isMelneLinContact()) {
                reports = new ArrayList<UserOperationReportInfo>(0);
                loadingState = DataLoadingState.REPORTS_LOADED;
                dispatchLoadingState();
            } else {
                // Requests the contact's reports from epoch 0 up to the current time in
                // milliseconds, keyed by the contact's phone number; the answer goes to
                // reportsCallback.
                executeRequest(RequestFactory.userReportsByUserRequest(0L, System.currentTimeMillis(), contactInfo.getPhoneNumber()), reportsCallback);
            }
        }
    }

    /**
     * Fills the list adapter and the two totals. Income is the negated
     * ReportUtils.sumFinishedAmounts of selectByDirection(response, true), and outcome is the
     * plain sum for false. Any total below 0.001, negatives included, shows as "0". Example:
     * incoming amounts summing to -1500 give income 1500, shown as "+" followed by the grouped
     * amount; an outgoing sum of 0 shows "0".
     */
    private void showReportTotals(ArrayList<UserOperationReportInfo> response) {
        if (response != null) {
            operationsAdapter.setItems(response);
            // An empty list sets both totals to "0" here, and the blocks below still run and set
            // them again.
            if (response.size() == 0) {
                if (incomeTextView != null && outcomeTextView != null) {
                    incomeTextView.setText("0");
                    outcomeTextView.setText("0");
                }
            }
            if (incomeTextView != null) {
                BigDecimal income = ReportUtils.sumFinishedAmounts(ReportUtils.selectByDirection(response, true)).negate();
                String incomeText;
                if (income.compareTo(BigDecimal.valueOf(0.001)) < 0) {
                    incomeText = "0";
                } else {
                    incomeText = "+" + TextFormatUtils.formatAmountGrouped(income, false, true);
                }
                incomeTextView.setText(incomeText);
            }

            if (outcomeTextView != null) {
                BigDecimal outcome = ReportUtils.sumFinishedAmounts(ReportUtils.selectByDirection(response, false));
                String outcomeText;
                if (outcome.compareTo(BigDecimal.valueOf(0.001)) < 0) {
                    outcomeText = "0";
                } else {
                    outcomeText = "-" + TextFormatUtils.formatAmountGrouped(outcome, false, true);

                }
                outcomeTextView.setText(outcomeText);
            }

        }
    }

    /**
     * Any avatar loader is cancelled as well; the next render can start a new one through
     * loadContactDetails.
     */
    private void loadContactInfo() {
        cancelPendingTasks();
        contactInfoTask = new ContactInfoLoadTask(this).executeTask(new Void[0]);
    }

    /**
     * A null response is stored as given, and the CONTACT_INFO_LOADED render then finds
     * showContactDetails returning at once.
     */
    public void onContactInfoLoaded(UserContactInfo response) {
        contactInfo = response;
        loadingState = DataLoadingState.CONTACT_INFO_LOADED;
        dispatchLoadingState();
    }

    /**
     * cancel(true) followed by null lets loadContactDetails and the CONTACT_INFO_REQUESTED branch
     * see that no task is running.
     */
    private void cancelPendingTasks() {
        if (contactInfoTask != null) {
            contactInfoTask.cancel(true);
            contactInfoTask = null;
        }
        if (reportsTask != null) {
            reportsTask.cancel(true);
            reportsTask = null;
        }
    }


    /**
     * Sends one invitation for this contact: by SMS when the phone is valid, otherwise by email; a
     * contact with neither gets no request.
     */
    public void onInviteClicked(View clickedButton) {
        if (contactInfo != null && !inviteInProgress.get()) { //защита от дабл клика
            inviteInProgress.set(true);
            MelneLinLog.logDebug(TAG, "onInviteClicked, send invite request");
            ArrayList<SendInvitationsOperation.InvitationInfo> invitationInfoList = new ArrayList<>();
            if (ContactUtils.hasValidPhone(contactInfo)) {
                invitationInfoList.add(new SendInvitationsOperation.InvitationInfo(
                        SendInvitationsOperation.InvitationInfo.InvitationType.SMS,
                        contactInfo.getPhoneNumber()
                ));
            } else if (ContactUtils.hasValidEmail(contactInfo)) {
                invitationInfoList.add(new SendInvitationsOperation.InvitationInfo(
                        SendInvitationsOperation.InvitationInfo.InvitationType.EMAIL,
                        contactInfo.getEmail()
                ));
            } else {
                return;
            }

            // The answer goes to reportsCallback, the same handler used for reports and favorites.
            executeRequest(RequestFactory.sendInvitationsRequest(invitationInfoList), reportsCallback, true);
        }
    }

    /**
     * Opens invoice creation with this contact as the only entry of the "contacts_list" extra, the
     * same extra that ContactsActivity fills with several contacts.
     */
    public void onCreateInvoiceClicked(View clickedButton) {
        Intent intent = new Intent(this, InvoiceCreateActivity.class);
        ArrayList<UserContactInfo> selection = new ArrayList<UserContactInfo>();
        selection.add(contactInfo);
        intent.putParcelableArrayListExtra("contacts_list", selection);
        startActivity(intent);

    }

    /**
     * Starts a direct payment to this contact: the "msisdn" field gets the contact's phone and is
     * disabled, so the recipient cannot be edited. Nothing happens without a phone, when the
     * service is not registered, or when the payment has no such field.
     */
    public void onSendMoneyClicked(View clickedButton) {
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.getPhoneNumber())) {
            return;
        }

        ServiceInfo service = ServiceGroupRegistry.getServiceInfoById(BankServiceProvider.DIRECT_PAYMENT);
        if (service != null) {
            Payment payment = new Payment(service);
            InputField recipientField = payment.getField("msisdn");
            if (recipientField != null) {
                recipientField.setStringValue(contactInfo.getPhoneNumber());
                recipientField.getController().setDisabled(true);

                PaymentNavigator.startServicePayment(this, service.getTarget(), Operation.Payment, -1L, null, payment);
            }
        }
    }

    /**
     * Only direct-payment reports can become favorites, because buildPayment returns null for the
     * others; an empty title gets the default favorite title before the edit request is sent.
     */
    @Override
    public void addToFavorites(UserOperationReportInfo item) {
        Payment payment = buildPayment(item);
        if (payment != null && payment.getService() != null) {
            FavoritePayment favoritePayment = FavoritePaymentUtils.createFavoriteFrom(payment, payment.getService());
            if (favoritePayment != null) {
                if (TextUtils.isEmpty(favoritePayment.getTitleField().getStringValue())) {
                    favoritePayment.getTitleField().setStringValue(getString(R.string.confirmation_default_favorite_title));
                }
                executeRequest(RequestFactory.favoriteEditRequest(favoritePayment), reportsCallback, true);
            }
        }
    }

    @Override
    public void pay(UserOperationReportInfo item) {
        if (!PaymentNavigator.tryPayReport(this, item)) {
            DialogHelper.showErrorDialogRes(this, R.string.cannot_pay_description);
        }
    }

    @Override
    public void hideSlider() {
        slideTouch.close();
    }

    /**
     * Rebuilds a payment from a direct-payment report, or returns null for a null item or any
     * other service. Unless the selected card's name is CardInfo.ONE_ID, the expiration, CVV and
     * new-CVV field controllers get disableAndHide(true).
     */
    private Payment buildPayment(UserOperationReportInfo item) {
        if (item != null && BankServiceProvider.DIRECT_PAYMENT == item.getServiceId()) {

            final Payment payment = PaymentNavigator.buildPaymentFromReport(item);
            if (!payment.getCardField().getSelectedItem().getName().equals(CardInfo.ONE_ID)) {
                payment.getExpirationField().getController().disableAndHide(true);
                payment.getCvvField().getController().disableAndHide(true);
                payment.getNewCvvField().getController().disableAndHide(true);
            }

            return payment;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any contact-info or avatar task still tied to this activity.
        cancelPendingTasks();
    }


    public void onReportsLoaded(ArrayList<UserOperationReportInfo> response) {
        // An empty server answer falls back to reports stored in the local database for the
        // contact's phone. contactInfo is non-null here, because reports are only requested for
        // melneLin contacts.
        if (response.isEmpty()) {
            List<UserOperationReport> userOperationReports = DatabaseUtils2.loadOperationReportsByUser(contactInfo.getPhoneNumber());
            reports = new ArrayList<UserOperationReportInfo>();
            reports.addAll(DatabaseMapper.mapUserOperationReports(userOperationReports));
        } else {
            reports = response;
        }
        // Dispatching in REPORTS_LOADED shows the totals and either the list or the placeholder.
        loadingState = DataLoadingState.REPORTS_LOADED;
        dispatchLoadingState();
    }

    /**
     * Launch helper; the contactDbId extra it adds is the one readExtras reads.
     */
    public static void start(Activity activity, long contactDbId) {
        Intent intent = new Intent(activity, ContactProfileActivity.class);
        intent.putExtra("contactDbId", contactDbId);
        activity.startActivity(intent);
    }

    /**
     * Returns a new ReportComparator bound to this activity on each call.
     */
    public Comparator<UserOperationReportInfo> getReportComparator() {
        return new ReportComparator(this);
    }

    @Override
    public boolean isReadyForPull() {
        return false;
    }
}
