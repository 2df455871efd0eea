/*
 * Sends payment flows to the right screen and builds the data they start with. The build methods
 * pick an activity class from a target, an operation and service info, and the start methods wrap
 * them with a callback or a request code. Payments can be rebuilt from an operation report by
 * copying its card, amount, total and matching parameters into a Payment's fields. Card and phone
 * flows prefill hidden phone and card-list fields. fillConfirmView fills a confirmation layout
 * with amount, commission and name-value rows, and it removes lines it added before, so it can run
 * again on the same layout.
 */
package melnelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.CommissionResult;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.input.MultiStepPayment;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.PairStrings;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.model.UserOperationReportParameterInfo;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.refill.CardDetailActivity;
import com.torrelio.ui.service.CardToCardPaymentActivity;
import com.torrelio.ui.service.CashInWithIdPaymentActivity;
import com.torrelio.ui.service.CashOutActivity;
import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.ui.service.MdmCashOutActivity;
import com.torrelio.ui.service.MobilePaymentActivity;
import com.torrelio.ui.service.MultiStepPaymentActivity;
import com.torrelio.ui.service.Operation;
import com.torrelio.ui.service.RenewalListActivity;
import com.torrelio.ui.service.ServicesListActivity;
import com.torrelio.ui.unicom.bankcheck.checkform.UnicomFormActivity;
import com.torrelio.util.MdmUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class PaymentNavigator {
    /**
     * Request codes for the card and phone payment screens started for result. Each is taken from
     * NumberUtils.nextId when the class initializes.
     */
    public static final int phoneRequestCode = NumberUtils.nextId();
    public static final int cardRequestCode = NumberUtils.nextId();

    private static final String TAG = PaymentNavigator.class.getSimpleName();
    /**
     * Keys for the amount, total and CVV fields. They form part of excludedFieldNames.
     */
    private static final Iterable<String> sensitiveFieldKeys = ImmutableList.of("payment:amount", "payment:total", "payment:card:cvv");
    /**
     * Keys that EditableFieldPredicate never treats as editable: the sensitive keys,
     * FavoritePayment's parameter names and the multi-step amount parameters, merged into one
     * immutable set so duplicates collapse.
     */
    static final Set<String> excludedFieldNames = ImmutableSet.copyOf(Iterables.concat(sensitiveFieldKeys,
            FavoritePayment.parameterNames, MultiStepPayment.MULTI_STEP_AMOUNT_PARAMS));

    /**
     * Shared filter instance; it holds no state, so one instance serves every caller.
     */
    public static final Predicate<InputField> fieldFilter = new EditableFieldPredicate();

    /**
     * Only static helpers; the class is not instantiated.
     */
    private PaymentNavigator() {
    }

    /**
     * Resolves a group target to an intent. A group that maps straight to a service target goes to
     * the payment screen. Otherwise, for provider 0, a found service info is paid directly and a
     * missing one opens the services list. Any non-zero provider opens the renewal list for that
     * provider, and operation, paymentId and the extras are ignored.
     */
    public static Intent buildGroupIntent(Activity activity, GroupTarget target, Operation operation,
                                          long paymentId, InputBundle initFields, Bundle extra) {
        ServiceTarget serviceTarget = ServiceGroupRegistry.toServiceTarget(target);
        if (serviceTarget == null) {
            final ServiceInfo serviceInfo = ServiceGroupRegistry.findServiceInfo(target);
            if (target.getProvider() == 0) {
                if (serviceInfo == null) {
                    return ServicesListActivity.createStartIntent(activity, target, operation, initFields);
                } else {
                    return buildPaymentIntent(activity, serviceInfo.getTarget(), operation, paymentId, initFields, extra);
                }
            } else {
                return RenewalListActivity.createStartIntent(activity, target.getProvider(), null);
            }
        } else {
            return buildPaymentIntent(activity, serviceTarget, operation, paymentId, initFields, extra);
        }
    }

    public static void startGroupPayment(Activity activity, GroupTarget target, Operation operation,
                                         long paymentId, ResultHandler callback) {
        startGroupPayment(activity, target, operation, paymentId, callback, null);
    }

    /**
     * Starts whatever buildGroupIntent chose and reports the result to callback. The extras are
     * always null on this path.
     */
    public static void startGroupPayment(Activity activity, GroupTarget target, Operation operation,
                                         long paymentId, ResultHandler callback, InputBundle initFields) {
        UiUtils.startActivityWithCallback(activity, buildGroupIntent(activity, target, operation, paymentId, initFields, null), callback);
    }

    /**
     * The overloads pass null for initFields and then for extra before reaching the full form.
     */
    public static void startServicePayment(Activity activity, ServiceTarget target, Operation operation,
                                           long paymentId, ResultHandler callback) {
        startServicePayment(activity, target, operation, paymentId, callback, null);
    }

    public static void startServicePayment(Activity activity, ServiceTarget target, Operation operation,
                                           long paymentId, ResultHandler callback, InputBundle initFields) {
        startServicePayment(activity, target, operation, paymentId, callback, initFields, null);
    }

    public static void startServicePayment(Activity activity, ServiceTarget target, Operation operation,
                                           long paymentId, ResultHandler callback, InputBundle initFields, Bundle extra) {
        UiUtils.startActivityWithCallback(activity, buildPaymentIntent(activity, target, operation, paymentId, initFields, extra), callback);
    }

    /**
     * Builds the same intent as startServicePayment but delivers the outcome through
     * onActivityResult with requestCode instead of a callback.
     */
    public static void startServicePaymentForResult(Activity activity, int requestCode, ServiceTarget target, Operation operation,
                                                    long paymentId, InputBundle initFields, Bundle extra) {
        activity.startActivityForResult(buildPaymentIntent(activity, target, operation, paymentId, initFields, extra), requestCode);
    }

    /**
     * Chooses the screen in a fixed order. A null target or a non-zero provider gives the common
     * screen, and then the Unicom service id, the cell-payment group and the card-to-card group
     * each get their own screen. Only after those checks is service info resolved. Multi-step
     * services use the multi-step screen, but only for Payment or FavoritePay, and the two
     * cash-in-with-card-id selections use the cash-in screen. Example: provider 0 with group
     * CARD_TO_CARD picks CardToCardPaymentActivity without any service lookup.
     */
    public static Intent buildPaymentIntent(Context context, ServiceTarget target, Operation operation,
                                            long paymentId, InputBundle initFields, Bundle extra) {
        final Class<?> activityClass;
        if (target == null || target.getProvider() != 0) {
            activityClass = CommonPaymentActivity.class;
        } else if (target.getServiceId() == BankServiceProvider.UNICOM) {
            activityClass = UnicomFormActivity.class;
        } else if (target.getGroupId() == BankServiceProvider.CELL_PAYMENT) {
            activityClass = MobilePaymentActivity.class;
        } else if (target.getGroupId() == BankServiceProvider.CARD_TO_CARD) {
            activityClass = CardToCardPaymentActivity.class;
        } else {
            final ServiceInfo serviceInfo = ServiceGroupRegistry.resolveServiceInfo(target);
            if (serviceInfo != null && serviceInfo.isMultiStep()
                    && (operation == Operation.Payment || operation == Operation.FavoritePay)) {
                activityClass = MultiStepPaymentActivity.class;
            } else if (serviceInfo != null
                    && (serviceInfo.getSelectedId() == BankServiceProvider.CASH_IN_WITH_CARD_ID_OWN ||
                    serviceInfo.getSelectedId() == BankServiceProvider.CASH_IN_WITH_CARD_ID_OTHER)) {
                activityClass = CashInWithIdPaymentActivity.class;
            } else {
                activityClass = CommonPaymentActivity.class;
            }
        }

        // CommonPaymentActivity builds the extras whatever class was chosen, so every target
        // screen reads the same extras; setClass changes only the component.
        final Intent intent = CommonPaymentActivity.createStartIntent(target, operation, paymentId, initFields, extra);
        intent.setClass(context, activityClass);
        return intent;
    }

    /**
     * Returns false and starts nothing when serviceInfo is null. The payment is passed as the
     * initial fields, with paymentId -1 and no callback.
     */
    public static boolean tryStartPayment(Activity activity, Payment payment, ServiceInfo serviceInfo) {
        if (serviceInfo != null) {
            startServicePayment(activity, serviceInfo.getTarget(), Operation.Payment, -1, null, payment);
            return true;
        }
        return false;
    }

    /**
     * For a known report with an unknown service id, both payment and service info are null and
     * the result is false.
     */
    public static boolean tryPayReport(Activity activity, UserOperationReportInfo report) {
        final Payment payment = buildPaymentFromReport(report);
        final ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(report.getServiceId());
        return tryStartPayment(activity, payment, serviceInfo);
    }

    /**
     * Returns null unless the report is payable. Otherwise the card takes the report's source id,
     * the amount takes amount2, and the total is the total commission plus amount2, all formatted
     * grouped. Example: amount2 100 and commission 5 give a total of 105 before formatting. Each
     * report parameter is then compared with every field by key.
     */
    public static Payment buildPaymentFromReport(UserOperationReportInfo report) {
        if (!isReportPayable(report)) {
            return null;
        }

        final ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(report.getServiceId());
        final Payment payment = new Payment(serviceInfo);
        payment.getCardField().setValue(report.getSourceId());
        payment.getAmountField().setStringValue(TextFormatUtils.formatAmountGrouped(report.getAmount2(), true, false));
        payment.getTotalField().setStringValue(TextFormatUtils.formatAmountGrouped(report.getTotalCommission().getAmount().add(report.getAmount2()), true, false));
        for (UserOperationReportParameterInfo reportParam : report.getParameters()) {
            for (InputField field : payment.getFields()) {
                if (reportParam.getName().equals(field.getKey())) {
                    // A list selects by value, a text field takes the raw string and a date parses
                    // the string as a long. A non-numeric date is skipped and that field keeps its
                    // value. Any other type with a matching key throws IllegalArgumentException.
                    if (field.isList()) {
                        field.selectByValue(reportParam.getValue());
                    } else if (field.isText()) {
                        field.setStringValue(reportParam.getValue());
                    } else if (field.isDate()) {
                        try {
                            field.setDateValue(Long.valueOf(reportParam.getValue()));
                        } catch (NumberFormatException ignore) {
                        }
                    } else {
                        throw new IllegalArgumentException("Don't know how to process field type " + field.getType());
                    }
                }
            }
        }
        // Runs after every value is set, so it sees the fully filled fields.
        payment.refreshAll();
        return payment;
    }

    /**
     * False for a null report or for a service id that the registry does not know.
     */
    public static boolean isReportPayable(UserOperationReportInfo report) {
        return report != null && ServiceGroupRegistry.getServiceInfoById(report.getServiceId()) != null;
    }

    /**
     * Same as payReport2 with no extras.
     */
    public static void payReport3(UserOperationReportInfo report, String amountText, Activity activity) {
        payReport2(report, amountText, activity, null);
    }

    /**
     * A null payment is sent to ErrorReporter outside dev builds, and then the blocked-service
     * dialog is shown. In that path activity is cast to MelneLinActivity. A non-null amountText
     * replaces the amount taken from the report.
     */
    public static void payReport2(UserOperationReportInfo report, String amountText, Activity activity, Bundle extra) {
        Payment payment = buildPaymentFromReport(report);
        if (payment == null) {
            if (!MelneLinApplication.isDevBuild()) {
                if (report == null) {
                    ErrorReporter.report(new Exception("payReport() report == null"));
                } else {
                    ErrorReporter.report(new Exception("payReport() report != null; serviceId = " + report.getServiceId()));
                }
            }
        } else if (amountText != null) {
            payment.getAmountField().setStringValue(amountText);
        }
        // Looked up again because a null payment does not tell which case failed. A null report
        // gives null service info without any call on it.
        final ServiceInfo serviceInfo = (report == null) ? null : ServiceGroupRegistry.getServiceInfoById(report.getServiceId());
        if (payment == null || serviceInfo == null) {
            DialogHelper.showErrorDialogRes((MelneLinActivity) activity, R.string.payment_service_blocked);
        } else {
            startServicePayment(activity, serviceInfo.getTarget(), Operation.Payment, -1, null, payment, extra);
        }

    }

    /**
     * Opens the payment screen with no initial fields and passes the earlier payment id in the
     * extras. An unknown service id shows the blocked-service dialog instead.
     */
    public static void repeatPayment(long paymentId, long serviceId, MelneLinActivity activity) {
        ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(serviceId);
        if (serviceInfo != null) {
            // The id travels in the extras; the paymentId argument stays -1.
            Bundle bundleExtra = ParcelUtils.newBundleBuilder().put("BUNDLE_EXTRA_PAYMENT_ID", paymentId).build();
            startServicePayment(activity, serviceInfo.getTarget(), Operation.Payment, -1, null, null, bundleExtra);
        } else {
            DialogHelper.showErrorDialogRes(activity, R.string.payment_service_blocked);
        }
    }

    /**
     * Returns null when the report cannot become a payment with a service. A favorite with an
     * empty title gets the default favorite title. A null favorite from the utility is returned as
     * is.
     */
    public static FavoritePayment buildFavoritePayment(UserOperationReportInfo report, MelneLinActivity activity) {
        Payment payment = buildPaymentFromReport(report);
        if (payment == null || payment.getService() == null) {
            return null;
        }
        FavoritePayment favoritePayment = FavoritePaymentUtils.createFavoriteFrom(payment, payment.getService());
        if (favoritePayment != null) {
            if (TextUtils.isEmpty(favoritePayment.getTitleField().getStringValue())) {
                favoritePayment.getTitleField().setStringValue(activity.getString(R.string.confirmation_default_favorite_title));
            }
        }
        return favoritePayment;
    }

    /**
     * True when some field of the service has a placeholder equal to the field's alternate key;
     * false for a null service.
     */
    public static boolean hasField(ServiceInfo serviceInfo, InputField field) {
        if (serviceInfo != null) {
            for (ServiceField serviceField : serviceInfo.getFields()) {
                if (serviceField.getPlaceholder().equals(field.getAlternateKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same match run over an array. Null entries are skipped, and a null array gives false.
     */
    public static boolean hasFieldInAny(ServiceInfo[] serviceInfoList, InputField field) {
        if (serviceInfoList == null) {
            return false;
        }
        for (ServiceInfo serviceInfo : serviceInfoList) {
            if (serviceInfo != null) {
                for (ServiceField serviceField : serviceInfo.getFields()) {
                    if (serviceField.getPlaceholder().equals(field.getAlternateKey())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only provider-0 services qualify: the APP_RENEWAL selection or the CARD_TO_CARD group.
     * serviceInfo must not be null.
     */
    public static boolean isDirectPayable(ServiceInfo serviceInfo) {
        if (serviceInfo.getTarget().getProvider() == 0) {
            return serviceInfo.getSelectedId() == BankServiceProvider.APP_RENEWAL ||
                    serviceInfo.getGroupId() == BankServiceProvider.CARD_TO_CARD;
        }

        return false;
    }

    /**
     * Acts only when the min and max amounts are equal and the boxed selected id is not negative.
     * In that case it writes the fixed amount, disables the field's data view and validates it at
     * once. Example: min = max = 500 writes "500". Otherwise the field is left as it is.
     */
    public static void prefillFieldFromService(ServiceInfo serviceInfo, InputField dialogField) {
        if (serviceInfo.getMinAmount() == serviceInfo.getMaxAmount() && serviceInfo.getSelectedIdBoxed() >= 0) {
            dialogField.setStringValue(Long.toString(serviceInfo.getMinAmount()));
            dialogField.getController().setDataViewEnabled(false);
            dialogField.validate(true);
        }
    }

    /**
     * Cash-out starts with only a card-list field whose single item is CardInfo.ZERO_ID.
     */
    public static void startCashOut(Activity activity) {
        final List<InputField> fields = PaymentNavigator.buildCashOutFields();
        launchCashOut(activity, new InputBundle(fields));
    }

    private static void launchCashOut(Activity activity, InputBundle initFields) {
        UiUtils.startActivity(activity, CashOutActivity.class, GroupListActivity.startIntentForCashout(initFields));
    }

    /**
     * Both cash-out screens take the same extras built by GroupListActivity; only the activity
     * class differs.
     */
    private static void launchMdmCashOut(Activity activity, InputBundle initFields) {
        UiUtils.startActivity(activity, MdmCashOutActivity.class, GroupListActivity.startIntentForCashout(initFields));
    }

    /**
     * A blocked, debt-only, MDM-branded card is repaid through the card-transfer-by-details
     * service, using the card extension's input bundle as initial fields. If that bundle or that
     * service is missing, the card detail screen opens instead. Every other card takes
     * startCardPaymentWithCallback with a no-op handler.
     */
    public static void startCardPayment(Activity activity, CardInfo card) {
        if (MdmUtils.isMdmBranded(card) && MdmUtils.isDebtOnly(card.getExtension()) && MdmUtils.getLiveState(card) == MdmUtils.LiveState.BLOCKED) {
            ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(BankServiceProvider.CARD_TRANSFER_BY_DETAILS);
            if (card.getExtension().getInputBundle() == null || serviceInfo == null) {
                CardDetailActivity.startActivity(activity, card);
            } else {
                Bundle extra = new Bundle();
                // toPlainString keeps the amount free of exponent notation; for example 1E+3
                // becomes "1000".
                extra.putString("BUNDLE_EXTRA_AMOUNT", card.getExtension().getPayAmount().toPlainString());
                startServicePayment(activity, serviceInfo.getTarget(), Operation.Payment, -1, null, card.getExtension().getInputBundle(), extra);
            }
        } else {
            startCardPaymentWithCallback(activity, card, ResultHandler.NO_OP);
        }
    }

    /**
     * Prefills a hidden phone field keyed type and a visible card-list field that selects the
     * source card. MDM-branded cards use the MDM cash-out screen.
     */
    public static void startCardCashOut(Activity activity, CardInfo source) {
        final List<InputField> fields = PaymentNavigator.buildFields(false, String.valueOf(source.getId()), false);
        if (MdmUtils.isMdmBranded(source)) {
            launchMdmCashOut(activity, new InputBundle(fields));
        } else {
            launchCashOut(activity, new InputBundle(fields));
        }
    }

    /**
     * Cards that are not MDM-branded go to the cash-in-with-card-id-other service with no initial
     * fields. The card and a bundle holding a hidden type-keyed phone field and a silent card
     * field travel in the extras, the bundle under BUNDLE_EXTRA_REMOVE_CARD_FROM_SOURCE.
     * MDM-branded cards take the default path, and callback is then not used.
     */
    public static void startCardPaymentWithCallback(Activity activity, CardInfo card, ResultHandler callback) {
        if (!MdmUtils.isMdmBranded(card)) {
            final List<InputField> fields = PaymentNavigator.buildFields(false, String.valueOf(card.getId()), true);
            PaymentNavigator.startServicePayment(activity,
                    new ServiceTarget(BankServiceProvider.CASH_IN_WITH_CARD_ID_OTHER, 0, BankServiceProvider.PAYMENT_SYSTEMS),
                    Operation.Payment,
                    -1, callback, null,
                    ParcelUtils.newBundleBuilder()
                            .put("BUNDLE_EXTRA_CARD_INFO", card)
                            .put("BUNDLE_EXTRA_REMOVE_CARD_FROM_SOURCE", new InputBundle(fields))
                            .build());
        } else {
            startCardPaymentDefault(activity, card);
        }
    }

    public static void startCardPaymentDefault(Activity activity, CardInfo card) {
        startCardPaymentWithNote(activity, card, null);
    }

    /**
     * Starts the own-card cash-in service for result with cardRequestCode. The msisdn-keyed phone
     * field and a silent card field go in the extras. A non-empty note becomes the only initial
     * field, a visible card-list field whose single item is the note text.
     */
    public static void startCardPaymentWithNote(Activity activity, CardInfo card, String note) {
        final List<InputField> fields = PaymentNavigator.buildFields(true, String.valueOf(card.getId()), true);

        startServicePaymentForResult(activity,
                cardRequestCode,
                new ServiceTarget(BankServiceProvider.CASH_IN_WITH_CARD_ID_OWN, 0, BankServiceProvider.PAYMENT_SYSTEMS),
                Operation.Payment,
                -1,
                TextUtils.isEmpty(note) ? null : new InputBundle(Collections.singletonList(buildCardField(note, false))),
                ParcelUtils.newBundleBuilder()
                        .put("BUNDLE_EXTRA_CARD_INFO", card)
                        .put("BUNDLE_EXTRA_REMOVE_CARD_FROM_SOURCE", new InputBundle(fields))
                        .build());
    }

    /**
     * Starts the APP_RENEWAL service for result with phoneRequestCode. The initial fields are a
     * hidden msisdn-keyed phone field holding the stored number and, when phoneNumber is not
     * empty, a visible card-list field whose single item is phoneNumber.
     */
    public static void startPhonePayment(Activity activity, String phoneNumber) {
        startServicePaymentForResult(activity,
                phoneRequestCode,
                new ServiceTarget(BankServiceProvider.APP_RENEWAL, 0, BankServiceProvider.PAYMENT_SYSTEMS),
                Operation.Payment, -1, new InputBundle(buildFields(true, phoneNumber, false)), null);
    }

    private static List<InputField> buildCashOutFields() {
        final List<InputField> initFields = new ArrayList<InputField>();
        initFields.add(buildCardField(CardInfo.ZERO_ID, false));
        return initFields;
    }

    /**
     * The hidden phone field always comes first, and the card field is added only for a non-empty
     * id. useMsisdn picks the phone field's key and silent sets the card field's silent flag. The
     * phoneNumber parameter becomes the card item's value.
     */
    private static List<InputField> buildFields(boolean useMsisdn, String phoneNumber, boolean silent) {
        final List<InputField> initFields = new ArrayList<InputField>();
        initFields.add(buildPhoneField(useMsisdn));
        if (!TextUtils.isEmpty(phoneNumber)) {
            initFields.add(buildCardField(phoneNumber, silent));
        }
        return initFields;
    }

    /**
     * Returns the selected item's name from the first card-list field that has a selection, or
     * null when none has one.
     */
    public static String findSelectedCard(List<InputField> fields) {
        String sourceId = null;
        for (InputField field : fields) {
            if (field.getType() == InputFieldType.CardList && field.getSelectedItem() != null) {
                sourceId = field.getSelectedItem().getName();
                break;
            }
        }
        return sourceId;
    }


    /**
     * Builds an optional card-list field keyed payment:card with one item named cardId and an
     * empty value. It then selects that item so the field holds cardId.
     */
    private static InputField buildCardField(String cardId, boolean silent) {
        List<NameValue> list = new ArrayList<>(1);
        list.add(new NameValue(cardId, ""));
        InputField field = InputFieldBuilder.forType(InputFieldType.CardList)
                .setItems(list)
                .setRequired(false)
                .setAlternateKey("payment:card")
                .build();
        field.selectByValue(cardId);
        field.setSilent(silent);
        return field;
    }

    /**
     * Prefilled from the stored phone number, then disabled and hidden through its controller. The
     * key is msisdn or type.
     */
    private static InputField buildPhoneField(boolean useMsisdn) {
        final String alternateKey = useMsisdn ? "msisdn" : "type";

        InputField inputField = InputFieldBuilder.forType(InputFieldType.PhoneNumber)
                .setRequired(false)
                .setAlternateKey(alternateKey)
                .build();
        inputField.setStringValue(MelneLinApplication.getPreferencesManager().getPhoneNumber());
        inputField.getController().disableAndHide(true);
        return inputField;
    }

    /**
     * Like the hidden phone field, but keyed phone and left visible and enabled.
     */
    public static InputField buildDefaultPhoneField() {
        final InputField phoneField = InputFieldBuilder.forType(InputFieldType.PhoneNumber)
                .setRequired(false)
                .setAlternateKey("phone")
                .build();
        phoneField.setStringValue(MelneLinApplication.getPreferencesManager().getPhoneNumber());
        return phoneField;
    }

    /**
     * No extra name-value rows are shown.
     */
    public static void fillConfirmView(ViewGroup layout, CommissionProvider provider) {
        fillConfirmView(layout, provider, Collections.<NameValue>emptyList());
    }

    /**
     * Safe to call again on the same layout: amount lines added earlier are removed and content
     * rows are cleared first.
     */
    public static void fillConfirmView(ViewGroup layout, CommissionProvider provider, List<NameValue> confirmValues) {
        InputFieldBinder.setText((TextView) layout.findViewById(R.id.confirm_text_service_group_name),
                LocalizationManager.getInstance().getLocalizedText(provider.getLabel()));

        InputFieldBinder.setText((TextView) layout.findViewById(R.id.confirm_text_date_time),
                DateTimeUtils.formatDateTimeSeconds(provider.getId()));

        boolean showLayoutAmount = true;

        final LayoutInflater lInflater = LayoutInflater.from(layout.getContext());
        final BigDecimal minAmount = provider.getMinAmount();
        // compareTo is used instead of equals so that zero at any scale, such as 0.00, counts as
        // free. A free payment hides the amount block and gives the pay button the free-apply
        // text.
        if (BigDecimal.ZERO.compareTo(minAmount) == 0) {
            UiUtils.setVisible(layout, R.id.confirm_layout_amount, false);
            showLayoutAmount = false;
            TextView button = (TextView) layout.findViewById(R.id.confirm_button_pay);
            button.setText(R.string.free_confirm_apply);
        } else {
            //total amount
            InputFieldBinder.setText((TextView) layout.findViewById(R.id.confirm_text_total),
                    TextFormatUtils.formatAmountSpansGrouped(minAmount, true, true));

            ViewGroup layoutAmount = (ViewGroup) layout.findViewById(R.id.confirm_layout_amount);
            removeAddedLines(layoutAmount);
            //sum
            View view = lInflater.inflate(R.layout.payment_check_line, layoutAmount, false);
            // The tag marks this view as added, so removeAddedLines removes it on the next call.
            // The total line shows minAmount and this sum line shows maxAmount.
            view.setTag(R.layout.payment_check_line, Boolean.TRUE);
            view.setLayoutParams(createLineLayoutParams());
            InputFieldBinder.setText((TextView) view.findViewById(R.id.left_text), view.getResources().getString(R.string.reports_payment_amount));
            InputFieldBinder.setText((TextView) view.findViewById(R.id.right_text),
                    TextFormatUtils.formatAmountSpansGrouped(provider.getMaxAmount(), true, true));
            layoutAmount.addView(view);

            //commissions
            if (CommissionResult.isTotalOnly(provider.getCommissions())) {
                // Total-only commissions get a single line built from
                // CommissionResult.UPPER_RESULT.
                addCommissionLine(lInflater, layoutAmount, CommissionResult.UPPER_RESULT);
            } else {
                // Otherwise one line is added for each partial commission, in list order, and
                // other entries are skipped.
                final int size = provider.getCommissions().size();
                for (int i = 0; i < size; i++) {
                    final CommissionResult commissionResult = provider.getCommissions().get(i);
                    if (commissionResult.isPartial()) {
                        addCommissionLine(lInflater, layoutAmount, commissionResult);
                    }
                }
            }
        }

        final ViewGroup layoutContent = (ViewGroup) layout.findViewById(R.id.confirm_layout_content);
        layoutContent.removeAllViews();

        // Counts the rows from both the given values and the provider's pairs.
        int namedValuesCount = 0;
        for (NameValue nameValue : confirmValues) {
            addConfirmRow(lInflater, layoutContent, nameValue.getName(), nameValue.getValue());
            namedValuesCount++;
        }

        for (PairStrings pair : provider.getPairs()) {
            addConfirmRow(lInflater, layoutContent, LocalizationManager.getInstance().getLocalizedText(pair.first), pair.second);
            namedValuesCount++;
        }

        // The separator shows only when there is an amount block and at least one row. For
        // example, a free payment with three rows hides it.
        boolean showSeparator = namedValuesCount > 0 && showLayoutAmount;
        UiUtils.setVisible(layout.findViewById(R.id.confirm_separator), showSeparator);
    }

    /**
     * Uses the same tag and layout params as the sum line, so removeAddedLines clears it the same
     * way.
     */
    private static void addCommissionLine(LayoutInflater lInflater, ViewGroup layoutAmount, CommissionResult commissionResult) {
        View view;
        view = lInflater.inflate(R.layout.payment_check_line, layoutAmount, false);
        view.setTag(R.layout.payment_check_line, Boolean.TRUE);
        view.setLayoutParams(createLineLayoutParams());
        InputFieldBinder.setText((TextView) view.findViewById(R.id.left_text), commissionResult.getType().getCommissionDescription());
        InputFieldBinder.setText((TextView) view.findViewById(R.id.right_text),
                TextFormatUtils.formatAmountSpansGrouped(commissionResult.getAmount(), true, true));
        layoutAmount.addView(view);
    }

    private static void removeAddedLines(ViewGroup layoutAmount) {
        // Walks from the end so that removing a child does not shift the indexes still to be
        // visited. Untagged children from the layout file stay.
        for (int i = layoutAmount.getChildCount() - 1; i >= 0; i--) {
            if (layoutAmount.getChildAt(i).getTag(R.layout.payment_check_line) != null) {
                layoutAmount.removeViewAt(i);
            }
        }
    }

    /**
     * Each line is full width and wrap height, with the global bottom margin below it.
     */
    private static LinearLayout.LayoutParams createLineLayoutParams() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.global_bottom_top_margin);
        return layoutParams;
    }

    /**
     * Inflates one name/value row and appends it to the container.
     */
    private static void addConfirmRow(LayoutInflater lInflater, ViewGroup container, String textName, String textValue) {
        final View rowView = lInflater.inflate(R.layout.confirm_payment_row, container, false);
        InputFieldBinder.setTextById(rowView, R.id.confirm_row_text_name, textName);
        InputFieldBinder.setTextById(rowView, R.id.confirm_row_text_value, textValue);
        container.addView(rowView);
    }
}
