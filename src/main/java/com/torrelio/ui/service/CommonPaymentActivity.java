/*
 * Builds a payment or favorite-payment form from the launching intent and sends it on to
 * submission, to ConfirmActivity, or to a favorite save request. onCreate lays out the views, then
 * calls initFromIntent at once if the app state is Running, or later through a post-init task.
 * initFromIntent reads the target, the operation and the favorite id, and shows the title and
 * note. It then either shows a waiting view for an existing payment id, or creates the Payment,
 * binds its fields and fills in values carried by intent bundles. Every step works on the
 * inherited payment field; restartWithPayment writes it back into the intent as valuesSetter and
 * runs initFromIntent again. Dialog button codes and the 1004 confirm result send the user to the
 * home screen, identification or card linking, or back to this form.
 */
package com.torrelio.ui.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.MelnelinService.AppState;
import com.torrelio.data.input.Country;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.Payment;
import com.torrelio.data.input.PhoneInputController;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.model.SingleServiceInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.creditcard.LinkCreditCardActivity;
import com.torrelio.ui.favoritepayments.PaymentType;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.profile.IdentificationActivity;
import com.torrelio.ui.widgets.ScrollViewForListView;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.UpdateKind;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import melnelin.BankServiceProvider;
import melnelin.LocalizationManager;
import melnelin.InputField;
import melnelin.InputFieldController;
import melnelin.InputFieldBinder;
import melnelin.CardNumberField2;
import melnelin.CommissionField;
import melnelin.TransferAmountValidator;
import melnelin.ServiceGroup;
import melnelin.ServiceGroupRegistry;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.CommonPaymentUpdateListener;
import melnelin.ProceedClickListener;
import melnelin.CommonPaymentRefreshRunnable;
import melnelin.CommonPaymentStopRunnable;
import melnelin.RaiffeisenCardActionHandler;
import melnelin.LinkCardInfoRunnable;
import melnelin.CommonPaymentCompletionListener;
import melnelin.SelfTargetValidator;
import melnelin.PaymentActivityTask;
import melnelin.CardsRefreshListener;
import melnelin.ActivityInitTask;
import melnelin.FavoriteResultHandler;
import melnelin.UserOperationReportCallback;
import melnelin.PaymentNavigator;
import melnelin.UpdateSubscriber;
import melnelin.DialogHelper;
import melnelin.MelneLinLog;
import melnelin.ParcelUtils;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class CommonPaymentActivity extends PaymentActionsListener {
    private static final String logTag3 = CommonPaymentActivity.class.getSimpleName();
    /**
     * Codes from DialogHelper.nextRequestCode tell the yes, no and click callbacks below which
     * dialog answered; the first two are public, the rest private.
     */
    public static final int DIALOG_PAY_WITH_UNACTIVATED_MELNELIN_CARD = DialogHelper.nextRequestCode();
    public static final int DIALOG_PAY_WITH_SECOND_MELNELIN_CARD = DialogHelper.nextRequestCode();
    private static final int DIALOG_RETRY_FAVORITE_REQUEST = DialogHelper.nextRequestCode();
    private static final int DIALOG_CANCEL_PAYMENT = DialogHelper.nextRequestCode();
    private static final int DIALOG_CANCELLED = DialogHelper.nextRequestCode();
    private static final int DIALOG_LINK_CREDIT_CARD = DialogHelper.nextRequestCode();
    /**
     * Name set handed to Payment.mergeFrom when the valuesSetter bundle is applied; it lists the
     * amount and card fields and is wrapped unmodifiable because it is a shared static.
     */
    private static final Collection<String> PAYMENT_FIELD_NAMES = Collections.unmodifiableList(Arrays.asList("payment:amount", "payment:card:number", "payment:card:cvv", "payment:card:cvv:new", "payment:expiration:date"));
    public View contentView;
    protected ScrollViewForListView paymentFields;
    /**
     * Overwritten in putActivityResult from the "operation" extra, which holds an ordinal; stays
     * Payment when the extra is missing or out of range.
     */
    public Operation operation = Operation.Payment;
    public ServiceInfo serviceInfo;
    protected String serviceName;
    /**
     * -1 when the intent has no "favoriteId" extra.
     */
    protected long favoriteId;
    /**
     * When true, payOrConfirm submits directly instead of opening ConfirmActivity; set only for
     * plain payments, from PaymentNavigator.isDirectPayable.
     */
    protected boolean confirmationRequired = false;

    protected ViewStub waitingStub;
    private ViewGroup itemList;
    private ViewGroup serviceNotesContainer;
    private View serviceTitlePanel;
    private TextView serviceTitleView;
    private TextView serviceNoteView;
    private Button payConfirmButton;
    private DataGetHelper<UserOperationReportInfo> userReportsHelper;
    private UserOperationReportCallback dataProvider = new UserOperationReportCallback(this);
    /**
     * Set only from BUNDLE_EXTRA_PAYMENT_ID; a positive value switches the screen to the waiting
     * view.
     */
    private long paymentId;
    private View waitingView;
    /**
     * Starts at -1; the retry dialog's yes takes it with getAndSet(-1) for a remove request, and
     * its no resets it to -1.
     */
    private final AtomicLong pendingPaymentId = new AtomicLong(-1);
    private final RequestListener requestCallback2 = new FavoriteResultHandler(this);
    private final UpdateSubscriber cardsUpdateListener = new CommonPaymentUpdateListener(this, UpdateKind.Cards, UpdateKind.CardsSmsBalance);
    public final View.OnClickListener payButtonClickListener = new ProceedClickListener(this);

    public static int getLinkCardDialogId() {return DIALOG_LINK_CREDIT_CARD;}

    public static int getCancelledDialogId() {return DIALOG_CANCELLED;}

    /**
     * These static accessors let code outside the class, given an instance, read private fields
     * and call private methods.
     */
    public static DataGetHelper getDataHelper(CommonPaymentActivity commonPaymentActivity) {
        return commonPaymentActivity.userReportsHelper;
    }

    /**
     * Runs initFromIntent again with the given payment stored as the valuesSetter extra.
     */
    public static void applyPayment(CommonPaymentActivity commonPaymentActivity, Payment payment) {
        commonPaymentActivity.restartWithPayment(payment);
    }

    /**
     * False only when checkCardActivation has just shown the unactivated-card dialog.
     */
    public static boolean isPaymentAllowed(CommonPaymentActivity commonPaymentActivity) {
        return commonPaymentActivity.checkCardActivation();
    }

    public static View getWaitingView(CommonPaymentActivity commonPaymentActivity) {
        return commonPaymentActivity.waitingView;
    }

    public static long getPaymentId(CommonPaymentActivity commonPaymentActivity) {
        return commonPaymentActivity.paymentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If isDead() reports true after the base onCreate, all setup is skipped and
        // userReportsHelper stays null.
        if (!isDead()) {
            setContentView(R.layout.activity_payment);
            initViews();
            addUpdateListener(cardsUpdateListener);
            refreshBaseDictionaries();
            // Created after refreshBaseDictionaries. The lifecycle methods below resume, pause and destroy
            // it.
            userReportsHelper = new DataGetHelper<>(dataProvider, new ActivityInitTask(this), RequestType.UserReports, DataGetHelper.DataGetType.SEND_REQUEST_IF_NOT_EXISTS);
            // If the app is not Running yet, the content is hidden and
            // CommonPaymentRefreshRunnable is queued via addPostInitTask; otherwise the form is
            // built immediately.
            if (AppState.Running == MelnelinService.getAppState()) {
                initFromIntent();
            } else {
                UiUtils.setVisible(contentView, false);
                addPostInitTask(new CommonPaymentRefreshRunnable(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the case where onCreate skipped setup, so the helper was never
        // created.
        if (userReportsHelper != null) {
            userReportsHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userReportsHelper != null) {
            userReportsHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userReportsHelper != null) {
            userReportsHelper.destroy();
        }
    }

    protected void initViews() {
        contentView = findViewById(android.R.id.content);
        itemList = (ViewGroup) findViewById(R.id.item_list);
        serviceNotesContainer = (ViewGroup) findViewById(R.id.service_notes_container);
        // Inflated without attaching and then added as the container's first child;
        // setFavoriteTitle later inserts threshold notes at index 0, above it.
        serviceNoteView = (TextView)LayoutInflater.from(this).inflate(R.layout.service_note_text, serviceNotesContainer, false);
        serviceNotesContainer.addView(serviceNoteView);
        serviceTitlePanel = findViewById(R.id.service_title_panel);
        waitingStub = (ViewStub) findViewById(R.id.waiting_stub);

        // The title panel may be absent from the layout; when it is present, the panel itself is
        // the TextView.
        if (null != serviceTitlePanel) {
            serviceTitleView = (TextView) serviceTitlePanel;
        }
        // Stores the button and attaches payButtonClickListener; onFinalStep and
        // onIntermediateStep later change its label.
        setPayButton((Button) findViewById(R.id.payment_pay_confirm_button));
    }

    /**
     * Returns true only when additionalParams holds BUNDLE_EXTRA_PAYMENT_ID with a value above 0;
     * then the waiting layout is inflated, CommonPaymentStopRunnable is posted to it, and
     * initFromIntent skips building the form. The key is removed even for 0 or -1, so a later
     * restartWithPayment on the same intent builds the form and does not inflate the ViewStub a
     * second time. A ViewStub cannot be inflated twice, because it leaves its parent on the first
     * inflate.
     */
    private boolean handlePaymentIdExtra(Intent data) {
        boolean res = false;
        if (data.hasExtra("additionalParams")) {
            Bundle additionalParams = data.getBundleExtra("additionalParams");
            if (additionalParams.containsKey("BUNDLE_EXTRA_PAYMENT_ID")) {
                paymentId = additionalParams.getLong("BUNDLE_EXTRA_PAYMENT_ID", -1);
                additionalParams.remove("BUNDLE_EXTRA_PAYMENT_ID");
                if (paymentId > 0) {
                    waitingStub.setLayoutResource(R.layout.activity_common_payment_waiting);
                    waitingView = waitingStub.inflate();
                    waitingView.post(new CommonPaymentStopRunnable(this));
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Order matters: putActivityResult fills serviceInfo, serviceName and operation before the
     * title and note read them, and createPaymentObject must run before initPaymentFields, which
     * skips a null payment. needsRelogin, and with it configurePayment, runs only when neither the
     * blocked screen nor the identification dialog was shown.
     */
    public void initFromIntent() {
        Intent data = getIntent();
        // The version of putActivityResult in this class always returns true, so finish here is
        // reached only through an override.
        if (!putActivityResult(data)) {
            finish();
        } else {
            showServiceTitle();
            showServiceNote();

            updateIdentityAndDictionaries(serviceName);
            if (!handlePaymentIdExtra(data)) {
                createPaymentObject();
                initPaymentFields();

                if (!showBlockedIfNeeded() && !showIdentificationDialog()) {
                    needsRelogin();
                }
            }
        }
    }

    /**
     * Offers identification only on the final step, using request code 1002; onYesClicked then
     * opens IdentificationActivity, and onNoClicked closes the screen.
     */
    private boolean showIdentificationDialog() {
        boolean result = false;
        if (isFinalStep()) {
            LocalizationManager loc = LocalizationManager.getInstance();
            showMessageDialog(
                    loc.getTextForResource("ReferenceIdentificationShort", R.string.identification_service_dialog_message),
                    getString(R.string.identification_service_dialog_yes),
                    getString(R.string.identification_service_dialog_no),
                    1002);
            result = true;
        }
        return result;
    }

    protected void needsRelogin() {
        configurePayment();
    }

    /**
     * Refreshes the payment and loads the default card, listens for card priority changes, merges
     * the intent values, then rebuilds the views in showProgressOverlay. Focus is set last, once
     * the fields are bound.
     */
    protected void configurePayment() {
        payment.refreshAll();
        payment.loadDefaultCard();
        payment.getCardField().getController().addPriorityChangeListener(new RaiffeisenCardActionHandler(this));

        boolean hasValues = applyInputBundles();
        showProgressOverlay(serviceName);

        // Favorite setup runs after showProgressOverlay, so it acts on the freshly bound fields.
        if (operation != Operation.Payment && payment instanceof FavoritePayment) {
            setFavoriteTitle(((FavoritePayment) payment));
        }

        // hasValues is true when a valuesSetter or remove-card bundle was present; all fields are
        // then disabled, otherwise only the amount is validated.
        if (hasValues) {
            payment.disableAll();
        } else {
            payment.getAmountField().validate(true);
        }

        focusInputField();
    }

    protected void setPayButton(Button payButton) {
        this.payConfirmButton = payButton;
        payButton.setOnClickListener(payButtonClickListener);
    }

    @Override
    protected void onFinalStep() {
        super.onFinalStep();
        this.payConfirmButton.setText(R.string.next);
    }

    @Override
    protected void onIntermediateStep() {
        super.onIntermediateStep();
        this.payConfirmButton.setText(operation.getMessage());
    }

    /**
     * The payment goes back under valuesSetter so applyInputBundles merges it in again; the
     * payment id key was already removed, so this rerun builds the form.
     */
    private void restartWithPayment(Payment payment) {
        getIntent().putExtra("valuesSetter", payment);
        initFromIntent();
    }

    /**
     * Does nothing for a plain Payment; only a FavoritePayment triggers an edit request.
     */
    private void sendFavoriteRequest() {
        if (payment instanceof FavoritePayment) {
            executeRequest(RequestFactory.favoriteEditRequest(((FavoritePayment) payment)), requestCallback2, true);
        }
    }

    private void focusInputField() {
        final InputField firstField = payment.getFirstField();
        // The keyboard opens only for a first field that is text-focusable, enabled and visible.
        if (firstField != null && firstField.isFocusableText() && !firstField.getController().isDisabled() && firstField.getController().isVisible()) {
            firstField.getController().focusAndShowKeyboard();
        }
    }

    /**
     * While the payment has a service, back rebuilds the form from the current payment and
     * consumes the event instead of leaving.
     */
    @Override
    public boolean canGoBack() {
        if (payment != null && payment.getService() != null) {
            restartWithPayment(payment);
            return true;
        }
        return super.canGoBack();
    }

    /**
     * Missing extras are treated as an empty bundle, so favoriteId becomes -1 and operation
     * becomes Payment. An ordinal outside Operation.values(), such as 99 or -1, throws
     * IndexOutOfBoundsException and also falls back to Payment. An empty service group replaces
     * the service name with the blocked-service text.
     */
    protected boolean putActivityResult(Intent data) {
        Bundle extras = data.getExtras();
        if(extras == null){
            extras = new Bundle();
        }
        ServiceTarget serviceTarget = extras.getParcelable("serviceTarget");
        this.favoriteId = extras.getLong("favoriteId", -1);
        try {
            this.operation = Operation.values()[extras.getInt("operation", Operation.Payment.ordinal())];
        } catch (IndexOutOfBoundsException e) {
            this.operation = Operation.Payment;
        }
        ServiceGroup serviceGroup = ServiceGroupRegistry.resolveServiceGroup(serviceTarget);
        this.serviceInfo = ServiceGroupRegistry.resolveServiceInfo(serviceTarget);
        if(ServiceGroupRegistry.isEmptyGroup(serviceGroup)) {
            this.serviceName = UiUtils.getString(R.string.favorite_service_blocked);
        } else {
            this.serviceName = serviceGroup.getDescription();
        }
        return true;
    }

    /**
     * Plain payment without serviceInfo shows the blocked screen and leaves payment unset. For
     * favorites without serviceInfo, FavoritePay and FavoritePayError are blocked, while the other
     * operations build from favoriteId alone. IllegalArgumentException from either constructor is
     * logged and shown as an error dialog.
     */
    protected void createPaymentObject() {
        if(operation == Operation.Payment) {
            if(serviceInfo == null) {
                showServiceBlocked();
            } else {
                payment = new Payment(serviceInfo);
                confirmationRequired = PaymentNavigator.isDirectPayable(serviceInfo);
            }
        } else {
            try {
                if(serviceInfo == null) {
                    if(operation == Operation.FavoritePay || operation == Operation.FavoritePayError) {
                        showServiceBlocked();
                    } else {
                        payment = new FavoritePayment(favoriteId);
                    }
                } else {
                    payment = new FavoritePayment(serviceInfo, favoriteId);
                }
            } catch (IllegalArgumentException e) {
                MelneLinLog.logError(logTag3, "Problem with creating favorite", e);
                showErrorDialog2(R.string.favorite_service_error);
            }
        }
    }

    /**
     * Skipped when createPaymentObject left payment null.
     */
    protected void initPaymentFields() {
        if (null != payment) {
            payment.initCommissionFields();
            payment.setCardChangeListener();
            payment.ensureDefaultCardSelected();
        }
    }

    /**
     * FavoritePay and FavoritePayError only make the favorite read-only. FavoriteCreateAuto first
     * sets the type to Auto and then falls into the create and edit setup. There the commission
     * check is turned off and, for a Threshold type, the service's payment description is added as
     * a note above the others. After the switch, FavoritePayError validates at once to show its
     * errors, and multi-step services get the fixed-amount layout from saveFavorite.
     */
    public void setFavoriteTitle(FavoritePayment favoritePayment) {
        switch (operation){
            case FavoritePay:
            case FavoritePayError:
                favoritePayment.setReadOnly(true);
                break;
            case FavoriteCreateAuto:
                favoritePayment.getTypeField().setValue(PaymentType.Auto);
                // fall through
            case FavoriteCreate:
            case FavoriteEdit:
                favoritePayment.updateTypeList();
                favoritePayment.updateThresholdFields();
                ((TransferAmountValidator)favoritePayment.getAmountField().getValidator()).setCheckCommission(false);
                favoritePayment.setupCardField();

                if (serviceInfo != null && PaymentType.valueOf(favoritePayment.getTypeField()) == PaymentType.Threshold) {
                    String message = serviceInfo.getPaymentConfiguration().getDescription();
                    if (!TextUtils.isEmpty(message)) {
                        TextView messageView = (TextView) LayoutInflater.from(this).inflate(R.layout.service_note_text, serviceNotesContainer, false);
                        messageView.setText(message);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.global_bottom_top_margin);
                        serviceNotesContainer.addView(messageView, 0, layoutParams);
                    }
                }
                    break;
            default:
        }

        if (operation == Operation.FavoritePayError) {
           validatePayment();
        }

        if(serviceInfo != null && serviceInfo.isMultiStep()){
            saveFavorite(favoritePayment);
        }
    }

    /**
     * For multi-step services the amount is fixed to "0", then disabled and hidden, and the type
     * selector is hidden.
     */
    private void saveFavorite(FavoritePayment favoritePayment) {
        favoritePayment.getTypeField().getController().setVisible(false);
        favoritePayment.getAmountField().setStringValue("0");
        favoritePayment.getAmountField().getController().disableAndHide(true);
    }

    protected void updateIdentityAndDictionaries(String serviceName) {
        LocalizationManager localizer = LocalizationManager.getInstance();
        setActionBarTitle(localizer.getLocalizedText(serviceName));
    }

    protected ViewGroup getItemList() {
        return itemList;
    }

    /**
     * Each call clears itemList before binding, so a rerun through restartWithPayment does not
     * duplicate fields. Unless the service is blocked, the input fields are bound, and the card
     * number field is then wired for completion and validity.
     */
    protected void showProgressOverlay(final String serviceName) {
        updateIdentityAndDictionaries(serviceName);

        dispatchPaymentAction();

        Button payButton = (Button) findViewById(R.id.payment_pay_confirm_button);
        itemList.removeAllViews();

        if (!showBlockedIfNeeded()) {
            bindInputFields();
        }

        CardNumberField2 cardNumberField = (CardNumberField2) this.payment.getCardNumberField().getController();
        cardNumberField.setCardFieldFlag(false);
        cardNumberField.setOnComplete(new LinkCardInfoRunnable(this));
        cardNumberField.addValidityListener(new CommonPaymentCompletionListener(this));

        ServiceInfo service = this.payment.getService();
        // A target with selected id 0 on the DIRECT_PAYMENT service gets contact-based phone entry
        // with Country.Unknown and a SelfTargetValidator on "msisdn"; that field must exist for
        // this service.
        if (service.getTarget().getSelectedId() == 0 && service.getServiceId() == BankServiceProvider.DIRECT_PAYMENT) {
            InputField msisdn = this.payment.getField("msisdn");
            InputFieldController controller = msisdn.getController();
            if (controller instanceof PhoneInputController) {
                PhoneInputController phoneController = (PhoneInputController) controller;
                phoneController.setNumbersSource(PhoneInputController.PhoneNumbersSource.MELNELIN_CONTACTS);
                phoneController.setCountry(Country.Unknown);
            }
            msisdn.setValidator(new SelfTargetValidator(this));
        }

        PaymentNavigator.prefillFieldFromService(service, this.payment.getAmountField());

        // A service whose min and max amount are both 0 needs no money input: the card is set to
        // 0, the amount and card fields are hidden, and the button reads "next".
        if (service.getMinAmount() == 0 && service.getMaxAmount() == 0) {
            this.payment.getCardField().setValue(0l);
            this.payment.getAmountField().getController().disableAndHide(true);
            this.payment.getCardField().getController().disableAndHide(true);
            this.payment.getCardNumberField().getController().disableAndHide(true);
            this.payment.getNewCvvField().getController().disableAndHide(true);
            this.payment.getExpirationField().getController().disableAndHide(true);
            payButton.setText(R.string.next);
        }

        this.paymentFields = (ScrollViewForListView) findViewById(R.id.payment_fields);
    }

    /**
     * Without serviceInfo a favorite's own title is used; with serviceInfo the description is used
     * unless it is a SingleServiceInfo; otherwise null is returned, which hides the panel.
     */
    protected String getServiceTitleText() {
        String serviceTitle = null;
        if (null == serviceInfo) {
            if (payment instanceof FavoritePayment) {
                FavoritePayment fp = (FavoritePayment) payment;
                serviceTitle = fp.getFavoriteTitle();
            }
        } else if (!(serviceInfo instanceof SingleServiceInfo)) {
            serviceTitle = serviceInfo.getDescription();
        }
        return serviceTitle;
    }

    protected void showServiceTitle() {
        String serviceTitle = getServiceTitleText();
        setServiceTitleText(TextUtils.isEmpty(serviceTitle) ? null : LocalizationManager.getInstance().getLocalizedText(serviceTitle));
    }

    /**
     * A null or empty title hides the panel as well as the text view.
     */
    protected void setServiceTitleText(CharSequence serviceTitle) {
        boolean serviceTitleVisible = !TextUtils.isEmpty(serviceTitle);
        UiUtils.setVisible(serviceTitlePanel, serviceTitleVisible);
        UiUtils.setTextOrHide(serviceTitleView, serviceTitle);
    }

    protected void showServiceNote() {
        String serviceNoteText = null == serviceInfo ? null : serviceInfo.getNote();
        setServiceNoteText(TextUtils.isEmpty(serviceNoteText)
                ? null
                : LocalizationManager.getInstance().getLocalizedText(serviceNoteText));
    }

    protected void setServiceNoteText(String serviceNoteText) {
        UiUtils.setTextOrHide(serviceNoteView, serviceNoteText);
    }

    /**
     * Requires the amount controller to be a CommissionField; commission changes are then handled
     * by PaymentActivityTask.
     */
    protected void bindInputFields() {
        InputFieldBinder.addFields(this, itemList, payment);
        ((CommissionField) payment.getAmountField().getController()).setOnCommissionChanged(new PaymentActivityTask(this));
    }

    /**
     * Selects the card entry whose value is CardInfo.ONE_ID.
     */
    public void isActionBarShowing() {
        payment.getCardField().selectByValue(CardInfo.ONE_ID);
    }

    /**
     * Returns true when either bundle was applied, even if neither carries an amount. The amount
     * comes from the valuesSetter's "payment:amount" field, falling back to BUNDLE_EXTRA_AMOUNT:
     * with "" in the bundle and "150" in the extra, the field gets "150". It is written with the
     * controller frozen, and nothing is written when both are empty.
     */
    private boolean applyInputBundles() {
        boolean result = false;

        if (!showBlockedIfNeeded()) {
            InputBundle inputBundle = getValuesBundle();

            InputField amountField = null;
            if (inputBundle != null) {
                amountField = inputBundle.getField("payment:amount");
                payment.mergeFrom(inputBundle, PAYMENT_FIELD_NAMES);
                result = true;
            }
            inputBundle = getRemoveCardBundle();
            if (inputBundle != null) {
                payment.mergeFrom(inputBundle);
                result = true;
            }

            String amount = null;
            if (amountField != null) {
                amount = amountField.getStringValue();
            }
            if (TextUtils.isEmpty(amount)) {
                amount = getAmountExtra();
            }

            if (!TextUtils.isEmpty(amount)) {
                payment.getAmountField().getController().setFreeze(true);
                payment.getAmountField().setStringValue(amount);
                payment.getAmountField().getController().setFreeze(false);
            }
        }
        return result;
    }

    /**
     * createStartIntent always puts "valuesSetter", possibly as null, in which case this returns
     * null.
     */
    protected InputBundle getValuesBundle() {
        final Intent intent = getIntent();
        final Bundle data = intent.getExtras();
        InputBundle inputBundle = null;
        if (data != null && data.containsKey("valuesSetter")) {
            Parcelable object = data.getParcelable("valuesSetter");
            inputBundle = (InputBundle) object;
        }
        return inputBundle;
    }

    private InputBundle getRemoveCardBundle() {
        final Intent intent = getIntent();
        final Bundle data = intent.getExtras();
        InputBundle inputBundle = null;
        if (data != null && data.containsKey("additionalParams")) {
            Bundle additionalParams = data.getBundle("additionalParams");
            if (additionalParams.containsKey("BUNDLE_EXTRA_REMOVE_CARD_FROM_SOURCE")) {
                Parcelable object = additionalParams.getParcelable("BUNDLE_EXTRA_REMOVE_CARD_FROM_SOURCE");
                inputBundle = (InputBundle) object;
            }
        }
        return inputBundle;
    }

    /**
     * The amount extra is removed once read, so a later restartWithPayment does not apply it again
     * over the user's value.
     */
    private String getAmountExtra() {
        String amout = null;
        final Intent intent = getIntent();
        final Bundle data = intent.getExtras();
        if (data != null && data.containsKey("additionalParams")) {
            Bundle additionalParams = data.getBundle("additionalParams");
            if (additionalParams.containsKey("BUNDLE_EXTRA_AMOUNT")) {
                amout = additionalParams.getString("BUNDLE_EXTRA_AMOUNT");
                data.getBundle("additionalParams").remove("BUNDLE_EXTRA_AMOUNT");
            }
        }
        return amout;
    }

    /**
     * Stops when the unactivated-card dialog was shown; otherwise it submits directly or opens
     * ConfirmActivity, as confirmationRequired decides.
     */
    protected void payOrConfirm() {
        if (!checkCardActivation()) return;

        if (confirmationRequired) {
            submitPayment();
        } else {
            buildPaymentBundle(payment);
        }
    }

    protected void buildPaymentBundle(Payment payment) {
        startConfirmActivity(payment, null);
    }

    /**
     * Started with request code 1004, which onActivityResult checks; BUNDLE_SUCCESS_TEXT is added
     * only when mainText is non-null.
     */
    protected void startConfirmActivity(Payment metadataSetter, String mainText) {
        Intent intent = ConfirmActivity.createStartIntent(metadataSetter);
        intent.setClass(this, ConfirmActivity.class);
        if (mainText != null) {
            intent.putExtra("BUNDLE_SUCCESS_TEXT", mainText);
        }
        startActivityForResult(intent, 1004);
    }

    /**
     * Saved state is cleared before the base restore, so no view state comes back; the form is
     * rebuilt from the intent instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        savedInstanceState.clear();
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onProceedToFillIdentity() {
        hideKeyboard();
        IdentificationActivity.startActivity(this, true);
    }

    /**
     * Acts only when validation passes. Payment-type operations go through payOrConfirm, while
     * create and edit send a favorite edit request and require payment to be a FavoritePayment;
     * any other operation does nothing.
     */
    public void onPay() {
        hideKeyboard();
        if (validatePayment()) {
            switch (operation) {
                case FavoritePay:
                case FavoritePayError:
                case Payment:
                    payOrConfirm();
                    break;
                case FavoriteCreateAuto:
                case FavoriteCreate:
                case FavoriteEdit:
                    executeRequest(RequestFactory.favoriteEditRequest(((FavoritePayment) payment)), requestCallback2, true);
                    break;
            }
        }
    }

    /**
     * Retry sends a favorite remove request for the pending id. For the unactivated-card dialog,
     * yes opens the home screen with the payment and card focus and then closes this screen. Code
     * 1002 opens identification and then closes this screen.
     */
    @Override
    public void onYesClicked(int requestCode, String message, Bundle extras) {
        super.onYesClicked(requestCode, message, extras);
        if (requestCode == DIALOG_RETRY_FAVORITE_REQUEST) {
            executeRequest(RequestFactory.favoriteRemoveRequest(pendingPaymentId.getAndSet(-1)), requestCallback2, true);
        } else if (requestCode == DIALOG_PAY_WITH_UNACTIVATED_MELNELIN_CARD) {
            if (this.payment != null) {
                UiUtils.startActivity(this, HomePageActivityNew.class, ParcelUtils.newBundleBuilder().put("EXTRA_CARD_FOCUS", 1L).put("EXTRA_NEW_CARD_DATA", this.payment).build());
                finish();
            }
        } else if (requestCode == 1002) {
            IdentificationActivity.startActivity(this, true);
            finish();
        }
    }

    /**
     * Cancel-payment's no closes with RESULT_OK. For the unactivated-card dialog, no marks the BIN
     * as PENDING and refocuses the card number field with the keyboard.
     */
    @Override
    public void onNoClicked(int requestCode, Bundle extras) {
        super.onNoClicked(requestCode, extras);
        if (requestCode == DIALOG_CANCEL_PAYMENT) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == DIALOG_RETRY_FAVORITE_REQUEST) {
            pendingPaymentId.set(-1);
        } else if (requestCode == DIALOG_PAY_WITH_UNACTIVATED_MELNELIN_CARD) {
            if (this.payment != null) {
                ((CardNumberField2) this.payment.getCardNumberField().getController()).applyBin(BinInfo.PENDING);
                this.payment.getCardNumberField().getController().focusAndShowKeyboard();
            }
        } else if (requestCode == 1002) {
            finish();
        }
    }

    /**
     * Refreshes all fields before reading validity, so the result reflects the current input.
     */
    protected boolean validatePayment() {
        payment.refreshAll();
        return isLoginGateActive();
    }

    protected boolean isLoginGateActive() {
        return payment.isValid();
    }

    /**
     * which is compared with the dialog codes; DIALOG_CANCELLED is a no-op and unknown values go
     * to the base class.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DIALOG_CANCELLED) {
            // do nothing
        } else if (which == DIALOG_LINK_CREDIT_CARD) {
            UiUtils.startActivity(this, LinkCreditCardActivity.class, new CardsRefreshListener(this, true));
        } else if (which == DIALOG_PAY_WITH_SECOND_MELNELIN_CARD) {
            CardInfo defaultCard = MelneLinApplication.getUserInfoManager().getDefaultCard();
            if (defaultCard != null && this.payment != null) {
                this.payment.getCardField().setValue(Long.valueOf(defaultCard.getId()));
            }
        } else {
            super.onClick(dialog, which);
        }
    }

    /**
     * Only a RESULT_OK from the 1004 confirm request is handled. An "outDatedMetadata" extra
     * rebuilds the form from the returned payment and, for favorites, resends the edit request;
     * otherwise this screen closes with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("outDatedMetadata")) {
                restartWithPayment((Payment) data.getParcelableExtra("outDatedMetadata"));
                sendFavoriteRequest();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * putActivityResult and getValuesBundle read these keys back; the operation travels as an
     * ordinal, and additionalParams is added only when non-null.
     */
    public static Intent createStartIntent(ServiceTarget serviceTarget, Operation operation, long favoriteId, InputBundle inputBundle, Bundle mapValuesBundle) {
        Intent intent = new Intent();
        intent.putExtra("serviceTarget", serviceTarget);
        intent.putExtra("operation", operation.ordinal());
        intent.putExtra("favoriteId", favoriteId);
        intent.putExtra("valuesSetter", inputBundle);
        if(null != mapValuesBundle) {
            intent.putExtra("additionalParams", mapValuesBundle);
        }
        return intent;
    }

    /**
     * Pull-to-refresh is allowed only while the payment field list is not scrolled.
     */
    @Override
    public boolean isReadyForPull() {
        return !UiUtils.isScrolled(paymentFields);
    }

    /**
     * FavoriteTutorial counts as a favorite operation here, but FavoritePay and FavoritePayError
     * do not.
     */
    public boolean isFavoriteOperation() {
        return operation == Operation.FavoriteCreate || operation == Operation.FavoriteCreateAuto || operation == Operation.FavoriteEdit || operation == Operation.FavoriteTutorial;
    }

    @Override
    public void updateScreenContent() {
        restartWithPayment(this.payment);
        sendFavoriteRequest();
    }

    /**
     * Returns true when payment is null. It blocks only when the user has no default card, the
     * card number field is enabled, and its BIN is MDM-branded; the dialog then shows the masked
     * number.
     */
    private boolean checkCardActivation() {
        boolean result = true;
        if (payment != null) {
            CardInfo defaultCard = MelneLinApplication.getUserInfoManager().getDefaultCard();
            CardNumberField2 cardNumberField = (CardNumberField2) payment.getCardNumberField().getController();
            if (defaultCard == null && !cardNumberField.isDisabled() && MdmUtils.isMdmBranded(cardNumberField.getBinInfo())) {
                String cardNumber = cardNumberField.getFieldModel().getStringValue();
                String message = getString(R.string.payment_with_unactivated_melnelin_card_message, TextFormatUtils.maskCardNumber(cardNumber));
                DialogHelper.showYesNoDialogStrings(this,
                        DIALOG_PAY_WITH_UNACTIVATED_MELNELIN_CARD,
                        getString(R.string.information),
                        message,
                        getString(R.string.payment_with_unactivated_melnelin_card_activate),
                        getString(R.string.payment_with_unactivated_melnelin_card_other),
                        null,
                        false);
                result = false;
            }
        }
        return result;
    }
}
