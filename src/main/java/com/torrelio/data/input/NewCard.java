/*
 * Builds a card entry form of three required fields, expiry date, card number and CVV, appended
 * after whatever fields the caller passes in. Once the bundle is initialised, onInit finds the
 * three fields and hands them to setupFields. setupFields links the card-number controller to its
 * sibling fields, sets lengths and formatters, attaches a listener built from BIN information and
 * installs shared validators. getBinInfo supplies that BIN information and is the hook subclasses
 * override.
 */
package com.torrelio.data.input;

import android.os.Parcel;

import com.torrelio.R;
import com.torrelio.data.model.BinInfo;

import java.util.ArrayList;
import java.util.List;

import melnelin.BaseValidator;
import melnelin.BinAwareCardScreen;
import melnelin.CardNumberField2;
import melnelin.CardNumberValidator2;
import melnelin.CvvValidator;
import melnelin.ExpiryDateValidator;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.InputFieldController;
import melnelin.LeadingZeroPhoneField;
import melnelin.PaddingFormatter;

public class NewCard extends InputBundle {

    /**
     * These validator instances are shared by every NewCard form.
     */
    public static final BaseValidator EXPIRATION_VALIDATOR = new ExpiryDateValidator();
    public static final BaseValidator CARD_NUMBER_VALIDATOR = new CardNumberValidator2();
    public static final BaseValidator CVV_VALIDATOR = new CvvValidator();

    /**
     * Assigned in onInit, which runs inside the superclass constructor. These fields have no
     * initializers, so Java leaves them alone afterwards; adding one such as = null would wipe the
     * values onInit set.
     */
    private InputField expirationField;
    private InputField cardNumberField;
    private InputField cvvField;

    // adds the card fields to the given list and returns it
    protected static List<InputField> addFields(List<InputField> events, final String sourceKey) {
        events.add(
                InputFieldBuilder.forType(InputFieldType.ExpirationDate)
                        .setDescriptionRes(R.string.payment_field_expiration_date_hint)
                        .setLength(4)
                        .setAlternateKey("payment:expiration:date")
                        .setRequired(true)
                        .setSourceKey(sourceKey)
                        .build()
        );
        // The number field is built with a length range of 16 to 19; setupFields later sets the
        // controller limits to 19 and 23.
        events.add(
                InputFieldBuilder.forType(InputFieldType.CardInfo)
                        .setDescriptionRes(R.string.payment_field_card_number_hint)
                        .setLengthRange(16, 19)
                        .setAlternateKey("payment:card:number")
                        .setRequired(true)
                        .setSourceKey(sourceKey)
                        .build()
        );
        events.add(
                InputFieldBuilder.forType(InputFieldType.Cvv)
                        .setDescriptionRes(R.string.payment_field_cvv_hint)
                        .setLength(3)
                        .setAlternateKey("payment:card:cvv:new")
                        .setRequired(true)
                        .setSourceKey(sourceKey)
                        .build()
        );
        return events;
    }

    protected static List<InputField> addCardFields(final List<InputField> fields) {
        return addFields(fields, null);
    }

    public NewCard() {
        this(new ArrayList<InputField>());
    }

    public NewCard(final List<InputField> fields) {
        super(addCardFields(fields));
    }

    public NewCard(final List<InputField> fields, final String sourceKey) {
        super(addFields(fields, sourceKey));
    }

    /**
     * Fields come back from the parcel, and onInit then finds them again by the same strings, so
     * those keys must survive the round trip.
     */
    public NewCard(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void onInit() {
        super.onInit();
        expirationField = getField("payment:expiration:date");
        cardNumberField = getField("payment:card:number");
        cvvField = getField("payment:card:cvv:new");
        // getBinInfo is called during superclass construction, so overrides must not depend on
        // subclass state.
        setupFields(getBinInfo(), expirationField, cardNumberField, cvvField);
    }

    /**
     * The cast holds because InputFieldType maps CardInfo to CardNumberField2.
     */
    public void refreshBin() {
        ((CardNumberField2)cardNumberField.getController()).applyBin(getBinInfo());
    }

    static void setupFields(final BinInfo info, InputField expiryField, InputField numberField, InputField cvvField) {
        final CardNumberField2 numberController = (CardNumberField2)numberField.getController();
        numberController.setNumberField(numberField);
        numberController.setCvvField(cvvField);
        numberController.setExpiryField(expiryField);
        // Limits of 19 and 23 fit 16 to 19 digits split into groups of four by single spaces: 16 +
        // 3 = 19 and 19 + 4 = 23.
        numberController.setMinimumLength(19);
        numberController.setMaximumLength(23);
        numberField.setRequired(true);
        // Expiry and CVV start disabled; the BIN-aware listener on the number field receives both
        // of them along with the BIN info.
        expiryField.setDisabled(true);
        cvvField.setDisabled(true);
        cvvField.getController().disableAndHide(false);
        final InputFieldController expiryController = expiryField.getController();
        expiryController.disableAndHide(false);
        // Five characters fit the four expiry digits from addFields plus the '/' separator given
        // to the formatter below.
        expiryController.setMinimumLength(5);
        expiryController.setMaximumLength(5);
        expiryController.setFormatter(new LeadingZeroPhoneField(2, '/'));
        numberField.getController().setFormatter(new PaddingFormatter(4, ' '));
        setupBinListener(info, expiryField, numberField, cvvField);
        setupValidators(expiryField, numberField, cvvField);
    }

    static void setupBinListener(final BinInfo info, InputField expiryField, InputField numberField, InputField cvvField) {
        numberField.getController().setChangeListener(new BinAwareCardScreen(info, numberField, expiryField, cvvField));
    }

    static void setupValidators(InputField expiryField, InputField numberField, InputField cvvField) {
        numberField.setValidator(CARD_NUMBER_VALIDATOR);
        expiryField.setValidator(EXPIRATION_VALIDATOR);
        cvvField.setValidator(CVV_VALIDATOR);
    }

    public InputField getExpirationField() {
        return expirationField;
    }

    public InputField getCardNumberField() {
        return cardNumberField;
    }

    public InputField getCvvField() {
        return cvvField;
    }

    @Override
    public String toString() {
        return "NewCard{" + getFields().toString() + "}";
    }

    protected BinInfo getBinInfo() {
        return BinInfo.PENDING;
    }
}
