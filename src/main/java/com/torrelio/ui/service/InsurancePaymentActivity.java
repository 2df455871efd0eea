/*
 * Pays for an insurance policy with a card. startActivityForResult packs an InsurancePaymentData
 * into the extras. putActivityResult reads that data back, along with a setting that decides how
 * the agreement is accepted. needsRelogin builds a card list field and a new-card input and fills
 * and locks the payment's policy, card and amount fields; bindInputFields then shows the card
 * fields. On pay, buildPaymentBundle either opens the agreement screen or checks the inline
 * checkbox before starting confirmation, and validatePayment copies the chosen card into the
 * payment's card fields. A confirmed payment is reported to analytics as a product.
 */
package com.torrelio.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.ecommerce.Product;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.input.NewCardOnlyNumber;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.model.Insurance.Status;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.insurance.InsuranceAgreementActivity;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.MdmUtils.LiveState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import melnelin.BankServiceProvider;
import melnelin.ErrorReporter;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.InsuranceAgreementSpan;
import melnelin.InsuranceCardChangeListener;
import melnelin.InsurancePaymentDataCreator;
import melnelin.LocalizationManager;
import melnelin.ParcelUtils;
import melnelin.ServiceGroup;
import melnelin.ServiceGroupRegistry;
import melnelin.TextFormatUtils;
import melnelin.ToastUtils;
import melnelin.MelnelinSettings;
import melnelin.UiUtils;

public class InsurancePaymentActivity extends CommonPaymentActivity {
    /**
     * Request codes handled in onActivityResult. The agreement result is consumed here and never
     * passed to super.
     */
    private static final int REQ_INSURANCE_AGREEMENT = 1003;
    private static final int REQ_PAYMENT_CONFIRM = 1004;

    private InsurancePaymentData insuranceData;
    private boolean agreementAccepted;
    private CheckBox agreeCheck;

    private InputField cardField;
    private NewCardOnlyNumber newCardInput;

    /**
     * Static accessor to the new-card input created in needsRelogin.
     */
    public static NewCardOnlyNumber getNewCardOnlyNumber(InsurancePaymentActivity source) {
        return source.newCardInput;
    }

    public static void startActivityForResult(Activity fromActivity, InsurancePaymentData insuranceData,
                                              int requestCode) {
        // No specific service id is set. The target uses the insurance category and the registered
        // group's target id, or 0 when no group is registered for that category.
        long serviceId = -1;
        long insuranceProvider = BankServiceProvider.INSURANCE;
        ServiceGroup group = ServiceGroupRegistry.getGroupByCategoryId(insuranceProvider);
        long providerId = group != null
                ? group.getTargetId()
                : 0L;
        ServiceTarget target = new ServiceTarget(insuranceProvider, 0L, providerId);
        Bundle extra = new Bundle();
        extra.putParcelable("BUNDLE_EXTRA_PAYMENT_DATA", insuranceData);
        // The amount is also sent on its own, besides inside the payment data. The data's payment
        // method becomes the payment method of the intent.
        extra.putString("BUNDLE_EXTRA_AMOUNT", insuranceData.amount);
        Intent intent = createStartIntent(target, Operation.Payment, serviceId, insuranceData.paymentMethod, extra);
        intent.setClass(fromActivity, InsurancePaymentActivity.class);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean putActivityResult(Intent intent) {
        boolean success = super.putActivityResult(intent);
        // agreementAccepted is true when the long-agreement setting is on, which makes
        // buildPaymentBundle open the agreement screen. When it is false, an inline checkbox is
        // used instead.
        agreementAccepted = MelnelinSettings.getInstance().isInsuranceLongAgreement();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The payment data is read from the nested additionalParams bundle. When it is missing
            // there, insuranceData keeps its earlier value.
            if (extras.containsKey("additionalParams")) {
                if (extras.getBundle("additionalParams").containsKey("BUNDLE_EXTRA_PAYMENT_DATA")) {
                    insuranceData = extras.getBundle("additionalParams").getParcelable("BUNDLE_EXTRA_PAYMENT_DATA");
                }
            }
        }
        // Without payment data the result is false. The exception is logged only outside dev
        // builds.
        if (insuranceData == null) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.logException(new Exception("InsurancePaymentActivity: mInsurancePaymentData==null"));
            }
            success = false;
        }
        return success;
    }

    @Override
    protected void bindInputFields() {
        // Fields appear in this order: card list, then the new-card number fields, then the
        // descriptive text. cardField and newCardInput must already exist, since this method
        // dereferences them and needsRelogin creates them.
        List<InputField> fields = new ArrayList<>(6);
        fields.add(cardField);
        List<InputField> cardFields = newCardInput.getFields();
        fields.addAll(cardFields);
        InputField cardInfoText = InputFieldBuilder.forType(InputFieldType.TextArea)
                .setValue(LocalizationManager.getInstance().getTextForResource("InsuranceSecondStepText", R.string.insurance_payment_card_descr))
                .setSourceKey("InsuranceSecondStepNameSection").build();
        fields.add(cardInfoText);

        InputFieldBinder.addFieldViews(this, getItemList(), fields);
        // Card info is refreshed after the views are added, and then super binds its own fields.
        newCardInput.updateCardInfo();
        super.bindInputFields();
    }

    @Override
    protected void needsRelogin() {
        InputField amountField;
        InputField variantField = payment.getField("variantId");
        InputField cardNumberField = payment.getField("cardNumber");
        InputField cardIdField = payment.getField("cardId");
        amountField = payment.getField("payment:amount");
        // All four payment fields must exist, because they are filled and locked below; otherwise
        // the screen closes.
        if (variantField == null || cardNumberField == null || cardIdField == null || amountField == null) {
            finish();
            return;
        }

        cardField = InputFieldBuilder.forType(InputFieldType.CardList)
                .setLabelRes(R.string.insurance_payment_source).setRequired(true)
                .setSourceKey("InsuranceSecondStepNameSection")
                .build();
        // Card selection changes go to an InsuranceCardChangeListener bound to this activity.
        cardField.getController().addChangeListener(new InsuranceCardChangeListener(this));
        newCardInput = new NewCardOnlyNumber("InsuranceSecondStepNameSection");

        List<CardInfo> items = showIdentificationDialog();
        // The preselected card is the one whose hash matches the card number in the payment data;
        // see selectCard for the fallbacks.
        CardInfo defaultItem = selectCard(items, insuranceData.cardNumber);
        cardField.setItems(items);
        cardField.setValue(defaultItem.getId());

        // The policy, card and amount fields are changed after super.needsRelogin. The policy id
        // becomes the locked variant value, while card number and amount are hidden;
        // validatePayment fills in the card number.
        super.needsRelogin();
        variantField.setStringValue(String.valueOf(insuranceData.policyId));
        variantField.setDisabled(true);
        cardIdField.setDisabled(true);
        cardNumberField.getController().disableAndHide(true);
        amountField.getController().disableAndHide(true);
    }

    /**
     * Builds the card choices. A card is dropped if it is MDM-branded with a live state other than
     * ACTIVE or UNKNOWN, or if a non-expired policy has the same PAN hash. For example, cards A
     * and B where B already has a policy give [A, other]. A copy of ATTACH_CARD named as the
     * other-card entry is always appended last, so the list is never empty.
     */
    private List<CardInfo> showIdentificationDialog() {
        List<CardInfo> result;
        List<CardInfo> cards = MelneLinApplication.getUserInfoManager().getCards();
        result = new ArrayList<>(cards.size() + 1);
        for (CardInfo card : cards) {
            if (MdmUtils.isMdmBranded(card)) {
                LiveState state = MdmUtils.getLiveState(card);
                if (state != LiveState.ACTIVE && state != LiveState.UNKNOWN) {
                    continue;
                }
            }

            // Cards that already have an active policy are not offered
            boolean existsPolicy = false;
            for (Insurance insurance : MelneLinApplication.getUserInfoManager().getInsurances()) {
                if (insurance.getStatus() != Status.EXPIRED
                        && TextUtils.equals(insurance.getPanHash(), card.getPanHash())) {
                    existsPolicy = true;
                    break;
                }
            }
            if (!existsPolicy) {
                result.add(card);
            }
        }

        CardInfo newCard = CardInfo.ATTACH_CARD.copy();
        String otherCardLabel = getString(R.string.insurance_payment_source_other);
        newCard.setName(otherCardLabel);
        result.add(newCard);
        return result;
    }

    /**
     * The list holds only the other-card entry when no card passes the filter in
     * showIdentificationDialog, and that entry is then returned.
     */
    private CardInfo selectCard(List<CardInfo> items, String cardNumber) {
        // A single item leaves nothing to choose
        if (items.size() == 1) {
            return items.get(0);
        }

        // When a card (its number's hash) is given and nothing matches, the default card is skipped. For
        // example, with [A, B(default), other] and number "X", A is picked.
        CardInfo defaultItem = null;
        // Prefer the matching card, then the default one, else the last ordinary card
        for (CardInfo card : items) {
            if (cardNumber != null && TextUtils.equals(cardNumber, card.getPanHash())) {
                defaultItem = card;
                break;
            } else if (card.isDefaultSource()) {
                if (cardNumber == null) {
                    defaultItem = card;
                    break;
                }
            } else if (card.getId() != CardInfo.ATTACH_CARD.getId()) {
                // Ordinary cards overwrite each other, so the last one seen wins unless a matching
                // or default card ends the loop first.
                defaultItem = card;
            }
        }

        // ATTACH_CARD is returned when nothing matched and no ordinary card was seen, for example
        // [B(default), other] with number "X".
        return (defaultItem == null) ? CardInfo.ATTACH_CARD : defaultItem;
    }

    @Override
    protected void updateIdentityAndDictionaries(String forService) {
        // The passed service name is replaced by the fixed insurance bar title.
        String serviceTitle = getString(R.string.insurance_payment_bar_title);
        super.updateIdentityAndDictionaries(serviceTitle);
    }

    @Override
    protected void showProgressOverlay(String message) {
        // The agreement checkbox is inflated only when the setting is off. A ViewStub inflates
        // only once: a later progress (the payment's) finds it gone and keeps the checkbox.
        super.showProgressOverlay(message);
        ViewStub stub = (ViewStub) findViewById(R.id.additional_info);
        if (!agreementAccepted && stub != null) {
            stub.setLayoutResource(R.layout.view_insurance_payment_agreement);
            View checkBoxView = stub.inflate();
            // agreeCheck stays null unless the stub is inflated here. buildPaymentBundle reads it
            // only when agreementAccepted is false.
            agreeCheck = (CheckBox) checkBoxView.findViewById(R.id.agree_check);
            TextView agreeText = (TextView) checkBoxView.findViewById(R.id.agree_text);
            // Tapping the link in the agreement label goes to an InsuranceAgreementSpan for this
            // activity.
            UiUtils.setClickableSpan(agreeText, R.string.insurance_check_box_agreement_link,
                    new InsuranceAgreementSpan(this));
        }
    }

    @Override
    protected void setServiceTitleText(CharSequence serviceTitle) {
        // The title passed in is ignored. It is rebuilt as the policy text with the product name,
        // a space, the lowercased localized variant name, a comma and the formatted amount.
        SpannableStringBuilder content = new SpannableStringBuilder(
                getString(R.string.insurance_payment_policy, insuranceData.productName));
        content.append(" ").append(LocalizationManager.getInstance().getLocalizedText(insuranceData.variantName).toLowerCase(Locale.getDefault()));
        content.append(", ").append(TextFormatUtils.formatCodeSpans(insuranceData.amount));
        super.setServiceTitleText(content);
    }

    @Override
    protected void buildPaymentBundle(Payment paymentMethod) {
        // With the setting on, the agreement screen must return RESULT_OK before confirmation.
        // Otherwise the inline checkbox must be ticked, or a toast is shown and nothing is sent.
        if (agreementAccepted) {
            InsuranceAgreementActivity.startActivityForResult(this, REQ_INSURANCE_AGREEMENT, true);
        } else if (!agreeCheck.isChecked()) {
            ToastUtils.showStringToast(R.string.insurance_check_box_error, Toast.LENGTH_SHORT);
        } else {
            sendFavoriteRequest();
        }
    }

    private void sendFavoriteRequest() {
        MelneLinApplication.sendScreenView(R.string.ga_screen_insurance_confirm_activity);

        String message = LocalizationManager.getInstance().getTextForResource("InsurancePolicyTostAfterPayment",
            R.string.insurance_payment_toast);

        // Confirmation starts with the current payment and a localized toast text, taken from its
        // resource key or the fallback string.
        super.startConfirmActivity(payment, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_INSURANCE_AGREEMENT) {
            // A cancelled agreement does nothing, so the user stays on this screen.
            if (resultCode == RESULT_OK) {
                sendFavoriteRequest();
            }
        } else {
            // Only a successful confirmation is tracked, with the policy as a single product.
            // Every result other than the agreement's reaches super.
            if (requestCode == REQ_PAYMENT_CONFIRM && resultCode == RESULT_OK) {
                Product product = null;
                if (insuranceData != null) {
                    product = new Product();
                    product.setId(String.valueOf(insuranceData.policyId));
                    product.setName(insuranceData.productName);
                    product.setVariant(insuranceData.variantName);
                    product.setQuantity(1);
                    try {
                        product.setPrice(Double.parseDouble(insuranceData.amount));
                    } catch (Exception e) {
                        // The price stays unset when the amount is not a number
                    }
                }
                MelneLinApplication.sendScreenView(R.string.ga_screen_insurance_payment_confirm, product);
                MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_success_payment,
                        R.string.analytics_event_success_payment_insurance);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean validatePayment() {
        CardInfo card = (CardInfo) cardField.getSelectedItem();
        Long cardId;
        String cardNumber;
        // The other-card entry has no card id, so the typed number is used and the cardId field is
        // cleared.
        if (card.getId() == CardInfo.ATTACH_CARD.getId()) {
            cardId = null;
            cardNumber = newCardInput.getCardNumberField().getStringValue();
        } else {
            cardId = card.getId();
            cardNumber = card.getPan();
        }

        // Both fields were checked for presence in needsRelogin. They are set through their
        // controllers before super validates the payment.
        InputField cardNumberField = payment.getField("cardNumber");
        InputField cardIdField = payment.getField("cardId");
        cardNumberField.getController().setStringValue(cardNumber);
        cardIdField.getController().setStringValue(cardId != null ? String.valueOf(cardId) : null);
        return super.validatePayment();
    }

    @Override
    protected boolean isLoginGateActive() {
        boolean loginGateActive = super.isLoginGateActive();
        // The gate stays active only while the new card number field also passes validate(false).
        return loginGateActive && newCardInput.getCardNumberField().validate(false);
    }

    /**
     * Policy data passed between screens. Parcel order is policyId, amount, productName,
     * variantName, paymentMethod, cardNumber. The Parcel constructor and writeToParcel must keep
     * the same order, or values would be read into the wrong members. Every field except policyId
     * may be null.
     */
    public static final class InsurancePaymentData implements Parcelable {
        public long policyId;
        public String amount;
        public String productName;
        public String variantName;
        public Payment paymentMethod;
        /**
         * Compared with card PAN hashes in selectCard, not with full card numbers.
         */
        public String cardNumber;

        public static final Parcelable.Creator<InsurancePaymentData> CREATOR = new InsurancePaymentDataCreator();

        public InsurancePaymentData() {
        }

        public InsurancePaymentData(Parcel in) {
            policyId = in.readLong();
            amount = ParcelUtils.readNullableString(in);
            productName = ParcelUtils.readNullableString(in);
            variantName = ParcelUtils.readNullableString(in);
            paymentMethod = (Payment) ParcelUtils.readNullableParcelable(in, Payment.class.getClassLoader());
            cardNumber = ParcelUtils.readNullableString(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(policyId);
            ParcelUtils.writeNullableString(amount, dest);
            ParcelUtils.writeNullableString(productName, dest);
            ParcelUtils.writeNullableString(variantName, dest);
            ParcelUtils.writeNullableParcelable(paymentMethod, dest, flags);
            ParcelUtils.writeNullableString(cardNumber, dest);
        }
    }
}
