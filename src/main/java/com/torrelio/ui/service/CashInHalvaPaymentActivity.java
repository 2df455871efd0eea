/*
 * Opens a payment screen for a card handed over by another screen. startActivity packs the card
 * into a nested "additionalParams" bundle, and loadArguments reads it back from that same path.
 * prefillFields then fills and hides the account and client-type fields and presets the amount
 * from the card's limits. The card field therefore has to be non-null before any prefill runs. The
 * description and formatted-value overrides show text derived here instead of what the base class
 * passes in.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;

import java.math.BigDecimal;

import melnelin.Localizer;
import melnelin.InputField;
import melnelin.ValueFormatter;
import melnelin.CardInfoField;
import melnelin.CardLimits;
import melnelin.FieldView;
import melnelin.PaymentSession;
import melnelin.CardValidator;
import melnelin.ErrorReporter;

public class CashInHalvaPaymentActivity extends CommonPaymentActivity {

    /**
     * Set only by loadArguments; prefillFields dereferences it without a null check, so it relies
     * on loadArguments having returned true.
     */
    private CardInfo cardInfo;

    /**
     * Passes the card as BUNDLE_EXTRA_CARD_INFO inside the nested "additionalParams" bundle.
     */
    public static void startActivity(Activity activity, CardInfo cardInfo) {
        Intent intent = new Intent(activity, CashInHalvaPaymentActivity.class);
        Bundle additionalParams = new Bundle();
        additionalParams.putParcelable("BUNDLE_EXTRA_CARD_INFO", cardInfo);
        // loadArguments looks for the card under exactly this key path, so both key names must
        // change together.
        intent.putExtra("additionalParams", additionalParams);
        activity.startActivity(intent);
    }

    @Override
    protected boolean loadArguments(Intent data) {
        // The base result is computed first but is overridden with false whenever no card was
        // found.
        boolean result = super.loadArguments(data);
        Bundle arguments = data.getExtras();
        if (arguments != null && arguments.containsKey("additionalParams")) {
            if (arguments.getBundle("additionalParams").containsKey("BUNDLE_EXTRA_CARD_INFO")) {
                cardInfo = arguments.getBundle("additionalParams").getParcelable("BUNDLE_EXTRA_CARD_INFO");
            }
        }
        // A missing or absent bundle, or a bundle without the card key, all end here; outside dev
        // builds the case is also reported before the screen refuses its arguments.
        if (cardInfo == null) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("CashInWithIdPaymentActivity: CardInfo=null"));
            }

            return false;
        }
        return result;

    }

    @Override
    protected boolean isFormValid() {
        // When the base check fails, the form still counts as valid if the form lacks either the
        // "account" or the "type" field; it is invalid only when both fields exist.
        if (!super.isFormValid()) {
            InputField accountField = paymentForm.getField("account");
            InputField typeField = paymentForm.getField("type");

            return accountField == null || typeField == null;
        }

        return true;
    }

    @Override
    protected void prefillFields() {
        // Both fields are dereferenced directly, so the service form must define "account" and
        // "type" or this throws.
        InputField accountField = paymentForm.getField("account");
        InputField typeField = paymentForm.getField("type");
        accountField.setValue(cardInfo.getAccount());
        accountField.setReadOnly(true);
        accountField.getViewController().disableAndHide(true);

        typeField.setValue(ValueFormatter.format(MelneLinApplication.getPreferencesManager().getClientType()));
        typeField.setReadOnly(true);
        typeField.getViewController().disableAndHide(true);

        // The session's service is set before the base prefill runs, so the base code sees the
        // current form's service.
        PaymentSession.getInstance().setService(paymentForm.getService());
        super.prefillFields();

        // The amount logic runs after the base prefill, so its value is the last one written to
        // the amount field.
        if (CardValidator.isValid(cardInfo) && (cardInfo.getLimits() != null)) {
            InputField amountField = paymentForm.getAmountField();
            CardLimits limits = cardInfo.getLimits();
            // A fixed amount above zero wins over the maximum. For example, fixed 0 with max 5000
            // yields "5000", while fixed 250 yields "250". compareTo ignores scale, so 0.00 also
            // counts as zero. toPlainString keeps values such as 1E+3 as "1000".
            if (limits.getFixedAmount().compareTo(BigDecimal.ZERO) > 0) {
                amountField.setValue(limits.getFixedAmount().toPlainString());
            } else if (limits.hasMaxAmount()) {
                amountField.setValue(limits.getMaxAmount().toPlainString());
            }

            FieldView fieldView = amountField.getFieldView();
            if (fieldView instanceof CardInfoField) {
                ((CardInfoField) fieldView).setCardInfo(cardInfo);
            }
        }
    }

    @Override
    protected void clearDescription(CharSequence hint) {
        // The incoming hint is ignored; the description is always cleared to an empty string.
        super.clearDescription("");
    }

    @Override
    protected void setFormattedValue(String formattedValue) {
        // The formatted value passed in is discarded. The shown text is the raw value run through
        // the localizer, or an empty string when the raw value is null or empty.
        String rawValue = getRawValue();
        super.setFormattedValue(TextUtils.isEmpty(rawValue) ? "" : Localizer.getInstance().translate(rawValue));
    }

}
