/*
 * Extends Payment with a saved favorite. Six extra fields (type, start date, period, threshold
 * list, decimal threshold and title) are added around the service's fields, then filled from the
 * stored UserPaymentInfo for favoriteId. The id-only constructor rebuilds fields from the stored
 * parameters when the favorite is effectively active, and from its service otherwise.
 * updateFieldsForType decides which type-specific fields are visible and required, from the chosen
 * type and the readOnly flag. Type changes reach FavoritePaymentAction. applyFavoriteFields relies
 * on the field references assigned in onInit being set by the time it runs. The parcel constructor
 * restores only favoriteId and fetches the user payment again.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.AutoConfigurationInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.data.model.UserPaymentParameterInfo;
import com.torrelio.data.model.UserThresholdPaymentConfigurationInfo;
import com.torrelio.ui.favoritepayments.PaymentType;
import com.torrelio.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

import melnelin.AbstractClickableField;
import melnelin.AmountRangeValidator;
import melnelin.CommissionField;
import melnelin.FavoritePaymentAction;
import melnelin.FavoritePaymentCreator;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.ServiceGroupRegistry;
import melnelin.ThresholdConfig;
import melnelin.TransferAmountValidator;
import melnelin.CollectionUtils;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

/**
 * This class represents special case - {@link Payment} with predefined service, which user can edit.
 * Also {@code FavoritePayment} can contain the data not only from service, but from user payment information .
 */
public class FavoritePayment extends Payment {

    /**
     * These are the alternate keys of the six fields added by addPaymentFields and looked up in
     * onInit.
     */
    public static final Iterable<String> parameterNames = ImmutableList.of(
            "favorite:payment:period",
            "favorite:payment:startDate",
            "favorite:payment:type",
            "favorite:payment:title",
            "favorite:payment:threshold",
            "favorite:payment:thresholdList");

    /**
     * A single pseudo card that setupCardField installs as the only choice.
     */
    private static final List<CardInfo> cardList = ImmutableList.of(CardInfo.PSEUDO_MELNELIN);

    public static final Parcelable.Creator<FavoritePayment> CREATOR = new FavoritePaymentCreator();

    private final long favoriteId;

    private final UserPaymentInfo userPaymentInfo;
    private PaymentType paymentType;

    private InputField typeField, startDateField, periodField, thresholdField, thresholdListField, titleField;

    /**
     * Read by updateFieldsForType. When it is true, every type-specific field is hidden and none
     * is required.
     */
    private boolean readOnly;

    public FavoritePayment(long favoriteId) {
        this(buildFieldsForFavorite(favoriteId), favoriteId, null);
    }

    public FavoritePayment(ServiceInfo service, long favoriteId) {
        this(buildFieldsFor(service), favoriteId, service);
    }

    private FavoritePayment(List<InputField> fields, long favoriteId, ServiceInfo service) {
        super(addPaymentFields(fields, service), service);
        this.favoriteId = favoriteId;
        // May be null. The id-only constructor throws before this point for an unknown id, but the
        // service constructor does not.
        this.userPaymentInfo = MelneLinApplication.getUserInfoManager().getUserPayment(favoriteId);

        applyFavoriteFields();
        setStartDateToday();

        // Turns off the limit check for transfer-amount validators only. Other validators are left
        // as they are.
        if (this.amountField.getValidator() instanceof TransferAmountValidator) {
            ((TransferAmountValidator) this.amountField.getValidator()).setCheckLimit(false);
        }
    }

    public FavoritePayment(final Parcel in) {
        super(in);

        favoriteId = in.readLong();
        // Fetched again from the manager instead of being read from the parcel. The stored values
        // are not applied again, because the field values come from the Payment parcel data.
        userPaymentInfo = MelneLinApplication.getUserInfoManager().getUserPayment(favoriteId);

        if (this.amountField.getValidator() instanceof TransferAmountValidator) {
            ((TransferAmountValidator) this.amountField.getValidator()).setCheckLimit(false);
        }
    }

    private void applyFavoriteFields() {
        // Both branches call updateAll. Only when stored info exists are its values copied into
        // the fields.
        if (userPaymentInfo == null) {
            updateAll();
        } else {
            updateAll();

            List<UserPaymentParameterInfo> parameters = userPaymentInfo.getParameters();
            for (UserPaymentParameterInfo parameter : parameters) {
                final InputField field = getField(parameter.getName());
                // Parameters are applied by the kind of field that has the same key. Any other
                // kind throws IllegalStateException, which aborts construction.
                if (field.isDate()) {
                    field.setDateValue(parameter.getDateMillis());
                } else if (field.isList()) {
                    field.selectByValue(parameter.getValue());
                } else if (field.isText()) {
                    field.setStringValue(parameter.getValue());
                } else {
                    throw new IllegalStateException("We don't know how to process fields with type " + field.getType());
                }
            }
            // The amount, title and type are set after the parameters, so they win over any
            // parameter stored under the same key.
            getAmountField().setStringValue(TextFormatUtils.formatAmount(userPaymentInfo.getAmount()));
            titleField.setStringValue(userPaymentInfo.getDescription());
            typeField.setValue(userPaymentInfo.getPaymentType());

            // Any type other than Favorite also restores the schedule and threshold settings.
            boolean posted = PaymentType.valueOf(typeField) != PaymentType.Favorite;
            if (posted) {
                applyAutoAndThreshold();
            }

            // For an effectively active favorite, saveCommissions hides and un-requires all
            // type-specific fields, and the type stays locked until setEditing(true).
            if (userPaymentInfo.isEffectivelyActive()) {
                saveCommissions();
                typeField.getController().setDisabled(true);
            }
        }
    }

    private void applyAutoAndThreshold() {
        AutoConfigurationInfo cfgInfo = userPaymentInfo.getAutoConfigurationInfo();
        // Without an auto configuration, the start date and period keep whatever value they
        // already had.
        if (cfgInfo != null) {
            this.startDateField.setDateValue(cfgInfo.getStartDateMillis());
            this.periodField.setValue(cfgInfo.getPeriod());
        }

        UserThresholdPaymentConfigurationInfo thres = userPaymentInfo.getThresholdConfigurationInfo();
        if (thres != null) {
            // When the service offers threshold options, the threshold is selected in the list
            // field by its text. Otherwise the decimal field gets it.
            if (isThresholdAvailable(getService()) && hasThresholdList(getService())) {
                thresholdListField.selectByText(thres.getThreshold().toString());
            } else {
                thresholdField.setStringValue(thres.getThreshold().toString());
            }
        }
    }

    private void setStartDateToday() {
        ((AbstractClickableField) this.startDateField.getController())
                .setMinDate(CalendarUtils.tomorrowMillis());
    }

    private static List<InputField> buildFieldsForFavorite(long favoriteId) {
        UserPaymentInfo userPayment = MelneLinApplication.getUserInfoManager().getUserPayment(favoriteId);
        // An unknown id fails here with IllegalArgumentException.
        if (userPayment == null) {
            throw new IllegalArgumentException(String.format("Favorite %d doesn't exist.", favoriteId));
        }

        // Active favorites are built from their stored parameters, indexed by name. Other
        // favorites are built from the current service found by its id. The service is not passed
        // on, so the payment is built with a null service.
        if (userPayment.isEffectivelyActive()) {
            final List<InputField> genericFields = new ArrayList<InputField>();

            final List<UserPaymentParameterInfo> parameters = userPayment.getParameters();
            for (UserPaymentParameterInfo parameter : parameters) {
                genericFields.add(parameter.toInputField());
            }

            return indexByName(genericFields);
        } else {
            long serviceId = userPayment.getServiceId();
            ServiceInfo service = ServiceGroupRegistry.getServiceInfoById(serviceId);

            return buildFieldsFor(service);
        }
    }

    /**
     * Inserts the type field just before the first field keyed "payment:amount", or at index 0 if
     * there is none, then appends the other five. For example, [account, payment:amount, note]
     * becomes [account, type, payment:amount, note, startDate, period, thresholdList, threshold,
     * title]. The given list is changed in place and then returned.
     */
    private static List<InputField> addPaymentFields(List<InputField> fields, final ServiceInfo service) {
        int insertIndex = 0;

        for (int i = 0, count = fields.size(); i < count; i++) {
            final String alternateKey = fields.get(i).getAlternateKey();

            if ("payment:amount".equals(alternateKey)) {
                insertIndex = i;
                break;
            }
        }

        fields.add(insertIndex, InputFieldBuilder.forType(InputFieldType.List)
                .setLabelRes(R.string.favorite_payment_field_type)
                .setItems(buildPaymentTypes(service))
                .setAlternateKey("favorite:payment:type")
                .setRequired(true)
                .build()
        );

        fields.add(InputFieldBuilder.forType(InputFieldType.Date)
                .setLabelRes(R.string.favorite_payment_field_startDate)
                .setRequired(false)
                .setAlternateKey("favorite:payment:startDate")
                .build()
        );

        fields.add(InputFieldBuilder.forType(InputFieldType.List)
                .setLabelRes(R.string.favorite_payment_field_period)
                .setItems(AutoConfigurationInfo.Period.asList())
                .setRequired(false)
                .setAlternateKey("favorite:payment:period")
                .build()
        );

        fields.add(InputFieldBuilder.forType(InputFieldType.List)
                .setLabelRes(R.string.favorite_payment_field_threshold)
                .setHintRes(R.string.auto_payment_negative_balance_notice)
                .setAlternateKey("favorite:payment:thresholdList")
                .setRequired(false)
                .build()
        );

        fields.add(InputFieldBuilder.forType(InputFieldType.Decimal)
                .setLabelRes(R.string.favorite_payment_field_threshold)
                .setHintRes(R.string.auto_payment_negative_balance_notice)
                .setAlternateKey("favorite:payment:threshold")
                .setRequired(false)
                .build()
        );

        fields.add(InputFieldBuilder.forType(InputFieldType.Text)
                .setLabelRes(R.string.favorite_payment_field_title)
                .setAlternateKey("favorite:payment:title")
                .setRequired(true)
                .build()
        );

        return fields;
    }

    private static boolean collectServiceFields(ServiceInfo service) {
        // True for a null service or a single-step service. This decides whether Auto is offered.
        return service == null || !service.isMultiStep();
    }

    private static boolean isThresholdAvailable(ServiceInfo service) {
        return service != null && service.hasPaymentConfiguration();
    }

    private static boolean hasThresholdList(ServiceInfo service) {
        // The service must be non-null here. Inside this class the calls in updateFieldsForType
        // and applyAutoAndThreshold first check isThresholdAvailable.
        ThresholdConfig cfg = service.getPaymentConfiguration();
        return cfg != null && !CollectionUtils.isEmpty(cfg.getThresholdOptions());
    }

    private static List<NameValue> buildPaymentTypes(ServiceInfo candidate) {
        final List<NameValue> types = new ArrayList<NameValue>();
        // Favorite is always offered and comes first. For example, a multi-step service with a
        // payment configuration gives [Favorite, Threshold], and a null service gives [Favorite,
        // Auto].
        types.add(PaymentType.Favorite.asNameValue());
        if (collectServiceFields(candidate)) {
            types.add(PaymentType.Auto.asNameValue());
        }
        if (isThresholdAvailable(candidate)) {
            types.add(PaymentType.Threshold.asNameValue());
        }
        return types;
    }

    @Override
    protected void onInit() {
        super.onInit();

        this.titleField = getField("favorite:payment:title");
        this.typeField = getField("favorite:payment:type");
        this.startDateField = getField("favorite:payment:startDate");
        this.periodField = getField("favorite:payment:period");
        this.thresholdField = getField("favorite:payment:threshold");
        this.thresholdListField = getField("favorite:payment:thresholdList");

        // Changes to the type field are handled by FavoritePaymentAction.
        this.typeField.getController().setChangeListener(new FavoritePaymentAction(this));
    }

    public void updateFieldsForType(final PaymentType newType) {
        // Start date and period are shown and required only for Auto when not read-only.
        this.startDateField.getController().disableAndHide(readOnly || newType != PaymentType.Auto);
        this.startDateField.setRequired(!readOnly && newType == PaymentType.Auto);

        this.periodField.getController().disableAndHide(readOnly || newType != PaymentType.Auto);
        this.periodField.setRequired(!readOnly && newType == PaymentType.Auto);

        final boolean isThresholdAvailable = isThresholdAvailable(getService());
        final boolean hasThresholdList = isThresholdAvailable && hasThresholdList(getService());
        // Exactly one threshold field can show, and only for Threshold. The list is used when the
        // service offers options, the decimal field otherwise. For example, a configuration
        // without options gives showThreshold true and showThresholdList false.
        final boolean showThreshold = isThresholdAvailable &&
                !hasThresholdList && newType == PaymentType.Threshold;
        final boolean showThresholdList = isThresholdAvailable &&
                hasThresholdList && newType == PaymentType.Threshold;

        this.thresholdField.getController().disableAndHide(readOnly || !showThreshold);
        this.thresholdField.setRequired(!readOnly && showThreshold);

        this.thresholdListField.getController().disableAndHide(readOnly || !showThresholdList);
        this.thresholdListField.setRequired(!readOnly && showThresholdList);

        if (getCommissionCalculator() != null) {
            // Service limits apply to the commission only for a Threshold favorite that is not
            // read-only.
            getCommissionCalculator().setUseServiceLimits(!readOnly && newType == PaymentType.Threshold);
        }

        ((CommissionField) getAmountField().getController()).setBottomDescription(
                newType == PaymentType.Auto || newType == PaymentType.Threshold
                        ? UiUtils.getString(R.string.auto_payment_melnelin_money_notice) : null);
    }

    public void saveCommissions() {
        // With a null type every type comparison is false. So all four type-specific fields are
        // hidden and not required, service limits are off, and the amount notice is cleared.
        updateFieldsForType(null);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        // Written after the Payment data, matching where the parcel constructor reads it.
        dest.writeLong(favoriteId);
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public InputField getTypeField() {
        return typeField;
    }

    public InputField getStartDateField() {
        return startDateField;
    }

    public InputField getPeriodField() {
        return periodField;
    }

    public InputField getTitleField() {
        return titleField;
    }

    public String getFavoriteTitle() {
        // Needs stored user payment info. With a null userPaymentInfo this call fails.
        return userPaymentInfo.getServiceName();
    }

    public String getThresholdValue() {
        // Returns whichever threshold field the service uses, as a string.
        return hasThresholdList(getService()) ?
                String.valueOf(thresholdListField.getValue()) :
                String.valueOf(thresholdField.getValue());
    }

    public List<NameValue> getUserParameters() {
        // Returns a new list, so changes made by the caller do not touch the stored parameter
        // list.
        return new ArrayList<NameValue>(userPaymentInfo.getParameters());
    }

    /**
     * Read-only mode hides the type-specific fields; otherwise they follow the current type. The
     * title and type fields follow the flag.
     */
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;

        if (readOnly) {
            updateFieldsForType(PaymentType.valueOf(typeField));
        } else {
            updateFieldsForType(PaymentType.valueOf(typeField));
        }

        this.titleField.getController().disableAndHide(readOnly);
        this.typeField.getController().disableAndHide(readOnly);
    }

    /**
     * An effectively active favorite opens with its type locked; editing unlocks it, so an edit
     * request (setting or removing a reminder) can change the type.
     */
    public void setEditing(final boolean editing) {
        this.typeField.getController().setDisabled(!editing);
    }

    /**
     * Counterpart of FavoritePaymentUtils.setReminder: clears the reminder's start date and period,
     * so they are no longer sent with the favorite. An autopayment keeps its schedule.
     */
    public void removeReminder() {
        if (PaymentType.valueOf(typeField) != PaymentType.Auto) {
            this.startDateField.reset();
            this.periodField.reset();
        }
    }

    public void updateTypeList() {
        // A stored type is kept in paymentType. A stored Reminder is shown as Favorite, because
        // buildPaymentTypes never offers Reminder.
        paymentType = userPaymentInfo != null ? userPaymentInfo.getPaymentType() : PaymentType.Favorite;

        List<NameValue> items = buildPaymentTypes(getService());
        typeField.setItems(items);

        if (userPaymentInfo != null && userPaymentInfo.getPaymentType() == PaymentType.Reminder) {
            typeField.setValue(PaymentType.Favorite);
        }
    }

    public void setupCardField() {
        // Limits the card choice to the single pseudo card, selects value 0, and hides the field.
        getCardField().setItems(cardList);
        getCardField().setValue(Long.valueOf(0L));
        getCardField().getController().disableAndHide(true);
    }

    public void updateThresholdFields() {
        ServiceInfo service = getService();

        // With a payment configuration, the list gets its options, or the decimal field gets a
        // min–max range validator. Only the field in use is shown, whatever the current type.
        // Without a configuration both fields are hidden.
        if (isThresholdAvailable(service)) {
            ThresholdConfig cfg = service.getPaymentConfiguration();
            boolean hasThresholdList = hasThresholdList(getService());
            if (hasThresholdList) {
                thresholdListField.setItems(cfg.getThresholdOptions());
            } else {
                thresholdField.setValidator(new AmountRangeValidator(
                        cfg.getMinThreshold(),
                        cfg.getMaxThreshold()));
            }
            thresholdField.getController().disableAndHide(hasThresholdList);
            thresholdListField.getController().disableAndHide(!hasThresholdList);
        } else {
            thresholdField.getController().disableAndHide(true);
            thresholdListField.getController().disableAndHide(true);
        }

        typeField.syncToController();
    }
}
