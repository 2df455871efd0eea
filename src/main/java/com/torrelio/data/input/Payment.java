/*
 * A payment form made of a service's own fields followed by fixed fields: card selector, new-card
 * fields, CVV, amount and total, all found by alternate keys. onInit resolves those keys, loads
 * the user's cards and disables the total field. Callers then use setCardChangeListener and
 * initCommissionFields to wire the card selector and the commission calculator. Choosing a card
 * goes through applyCardInfoWithSource, which switches CVV and new-card fields between
 * shown-and-required and hidden. Only the service target and the commission results are parceled,
 * and the service is resolved from the registry again on restore.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Iterables;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.PairStrings;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melnelin.CommissionField;
import melnelin.CommissionProvider;
import melnelin.InputField;
import melnelin.InputFieldBuilder;
import melnelin.InputFieldController;
import melnelin.NumberUtils;
import melnelin.PaymentCardChangeListener;
import melnelin.PaymentCreator;
import melnelin.PaymentToPairFunction;
import melnelin.ServiceGroupRegistry;
import melnelin.TransferAmountValidator;
import melnelin.CollectionUtils;
import melnelin.PaymentNavigator;

public class Payment extends InputBundle implements CommissionProvider {
	public static final Parcelable.Creator<Payment> CREATOR = new PaymentCreator();
	//service and payment fields
	public static final String ID_CARD = "payment:card";
	public static final String ID_AMOUNT = "payment:amount";
	public static final String ID_TOTAL = "payment:total";
	//card fields
	public static final String ID_CVV = "payment:card:cvv";

	/**
	 * Only the target is parceled; the service is resolved from it when the object is restored.
	 */
	private final ServiceTarget serviceTarget;
	private final ServiceInfo service;
	public InputField cardField;
	protected InputField amountField;
	protected InputField totalField;
	protected InputField expirationField;
	protected InputField cardNumberField;
	protected InputField cvvField;
	protected InputField newCvvField;

	//commission calculation
	private TransferAmountValidator commissionCalculator;
	/**
	 * After construction this holds at least UPPER_RESULT. saveCommissions replaces it with the
	 * calculator's results once initCommissionFields has run.
	 */
	private List<CommissionResult> commissions;

	public Payment(final ServiceInfo service) {
		// The field list is built from the service before the superclass constructor receives it.
		this(buildFieldsFor(service), service);
	}

	protected Payment(List<InputField> fields, final ServiceInfo service) {
		super(fields);
		this.service = service;
		this.serviceTarget = (service != null) ? service.getTarget() : null;
		this.commissions = new ArrayList<>();
		// A freshly built list is empty at this point, so it gets UPPER_RESULT.
		ensureCommissions();
	}

	@Override
	protected void onInit() {
		super.onInit();
		// Keys must match those added by indexByName and NewCard.addCardFields; an unknown key
		// leaves the field unset.
		cardField = getField(ID_CARD);
		amountField = getField(ID_AMOUNT);
		totalField = getField(ID_TOTAL);
		expirationField = getField("payment:expiration:date");
		cardNumberField = getField("payment:card:number");
		cvvField = getField(ID_CVV);
		newCvvField = getField("payment:card:cvv:new");

		// loadUserCards needs cardField, which the lookups above have just set.
		loadUserCards();
		// The total is written only through the commission field set up in initCommissionFields,
		// so it is not user-editable.
		totalField.setDisabled(true);
		NewCard.setupFields(BinInfo.PENDING, expirationField, cardNumberField, newCvvField);
	}

	protected void ensureCommissions() {
		// Adds the fallback only when the list is empty; a list that already has results is kept
		// as is.
		if (CollectionUtils.isEmpty(commissions)) {
			commissions.add(CommissionResult.UPPER_RESULT);
		}

		ensureDefaultCardSelected();
	}

	protected static List<InputField> buildFieldsFor(final ServiceInfo service) {
		// Service fields come first, and the fixed fields are appended after them in list order.
		List<InputField> inputFields = collectServiceFields(service);
		return indexByName(inputFields);
	}

	/**
	 * Appends to the given list and returns that same list, in this order: card list, NewCard's
	 * card fields, a 3-digit CVV, an amount of 1 to 10 characters, and an optional total.
	 */
	protected static List<InputField> indexByName(List<InputField> forms) {
		forms.add(InputFieldBuilder.forType(InputFieldType.CardList)
				.setLabelRes(R.string.payment_field_cards_description)
				.setAlternateKey(ID_CARD).setRequired(true).build());
		NewCard.addCardFields(forms);
		forms.add(InputFieldBuilder.forType(InputFieldType.Number)
				.setLabelRes(R.string.payment_field_cvv_description)
				.setLength(3)
				.setAlternateKey(Payment.ID_CVV).setRequired(true).build());
		forms.add(InputFieldBuilder.forType(InputFieldType.Payment)
				.setLabelRes(R.string.payment_field_amount_description)
				.setDescriptionRes(R.string.payment_field_amount_hint)
				.setLengthRange(1, 10)
				.setAlternateKey(Payment.ID_AMOUNT).setRequired(true).build());
		forms.add(InputFieldBuilder.forType(InputFieldType.Text)
				.setRequired(false)
				.setAlternateKey(Payment.ID_TOTAL)
				.build()
		);
		return forms;
	}

	/**
	 * A null service or a service with no fields gives an empty list. Each ServiceField is
	 * otherwise converted in iteration order.
	 */
	private static List<InputField> collectServiceFields(final ServiceInfo service) {
		List<InputField> inputFields = new ArrayList<>();
		if (service != null) {
			Collection<ServiceField> fields = service.getFields();
			if (!CollectionUtils.isEmpty(fields)) {
				for (ServiceField serviceField : fields) {
					inputFields.add(serviceField.toInputField());
				}
			}
		}
		return inputFields;
	}

	public Payment(Parcel source) {
		super(source);
		this.serviceTarget = source.readParcelable(this.getClass().getClassLoader());
		// The read order mirrors writeToParcel: base state, then target, then commission list.
		this.commissions = source.readArrayList(this.getClass().getClassLoader());
		this.service = ServiceGroupRegistry.resolveServiceInfo(this.serviceTarget);
		ensureCommissions();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.serviceTarget, flags);
		// Before writing, the commissions are refreshed from the calculator so the parcel carries
		// its current results. Without a calculator the stored list is written unchanged.
		saveCommissions();
		dest.writeList(this.commissions);
	}

	private void saveCommissions() {
		if (this.commissionCalculator != null) {
			this.commissions = this.commissionCalculator.getCommissionResults();
		}
	}

	public ServiceInfo getService() {
		return service;
	}

	public String getServiceName() {
		return (service == null) ? null : service.getName();
	}

	public Long getServiceId() {
		return this.serviceTarget.getSelectedId();
	}

	public InputField getCardField() {
		return cardField;
	}

	public InputField getAmountField() {
		return amountField;
	}

	public InputField getTotalField() {
		return totalField;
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

	public InputField getNewCvvField() {
		return newCvvField;
	}


	public static void applyCard(Payment payment, CardInfo cardInfo) {
		payment.applyCardInfo(cardInfo);
	}

	/**
	 * commissionCalculator is assigned only in initCommissionFields, so that must have run first.
	 * Validating the amount again lets its validator, the same calculator, take the new card into
	 * account.
	 */
	private void applyCardInfo(CardInfo cardInfo) {
		commissionCalculator.setCardInfo(cardInfo);
		amountField.validate(true);
	}

	public static void applyCardWithSource(Payment payment, CardInfo cardInfo, ActionSource actionSource) {
		payment.applyCardInfoWithSource(cardInfo, actionSource);
	}

	private void applyCardInfoWithSource(CardInfo cardInfo, ActionSource actionSource) {
		boolean newCardMode;

		InputFieldController cvvController = cvvField.getController();
		// CVV is hidden when the card selector is disabled or the chosen card needs no CVV.
		cvvController.disableAndHide(getCardField().isDisabled() || !cardInfo.isCvvRequired());

		// New-card mode means the selector is enabled and the chosen item is named ONE_ID. In that
		// case the card number, expiration and new CVV fields become required and visible; any
		// other card hides them and drops the requirement.
		newCardMode = !getCardField().isDisabled() && cardInfo.getName().equals(CardInfo.ONE_ID);
		setCardFieldsEnabled(newCardMode);
		if (newCardMode) {
			// The keyboard opens only for user actions. Programmatic calls from
			// setCardOptionDisabled and updateFieldStates still notify the number field, but focus
			// does not move.
			if (actionSource == ActionSource.User) {
				cardNumberField.getController().focusAndShowKeyboard();
			}
			cardNumberField.getController().notifyUserChange();
		} else if (cardInfo.isCvvRequired() && actionSource == ActionSource.User) {
			cvvController.focusAndShowKeyboard();
		}
	}

	/**
	 * The required flag and the visibility of the three new-card fields are always switched
	 * together.
	 */
	private void setCardFieldsEnabled(boolean enabled) {
		InputField cardNumberField = getCardNumberField();
		InputField newCvvField = getNewCvvField();
		InputField expirationField = getExpirationField();
		cardNumberField.setRequired(enabled);
		newCvvField.setRequired(enabled);
		expirationField.setRequired(enabled);

		cardNumberField.getController().disableAndHide(!enabled);
		expirationField.getController().disableAndHide(!enabled);
		newCvvField.getController().disableAndHide(!enabled);
	}

	public void loadUserCards() {
		List<CardInfo> items = MelneLinApplication.getUserInfoManager().getCardsWithExtras();
		cardField.setItems(items);

		// The default card is chosen only if setting the items left nothing selected.
		if (cardField.getSelectedItem() == null) {
			loadDefaultCard();
		}
	}

	public void loadDefaultCard() {
		// Matches the default card id, turned into a string, against the item values.
		cardField.selectByValue(String.valueOf(MelneLinApplication.getUserInfoManager().getDefaultCardId()));
	}

	public void setCardOptionDisabled(boolean disabled) {
		getCardField().setDisabled(disabled);
		CardInfo selectedCardInfo = (CardInfo) getCardField().getSelectedItem();
		if (selectedCardInfo != null) {
			applyCardInfoWithSource(selectedCardInfo, ActionSource.Program);
		}
	}

	/**
	 * Applies the selected card's field states again (CVV, new-card fields), for callers that have
	 * shown or hidden fields in between. Nothing changes while no card is selected.
	 */
	public void updateFieldStates() {
		CardInfo selectedCardInfo = (CardInfo) getCardField().getSelectedItem();
		if (selectedCardInfo != null) {
			applyCardInfoWithSource(selectedCardInfo, ActionSource.Program);
		}
	}

	public void ensureDefaultCardSelected() {
		// Applies only with a service that disallows this source and more than one option, so at
		// least one item remains after the removal. For example, with items [ZERO_ID, A, B] and
		// ZERO_ID selected, the list becomes [A, B] and A is selected.
		if (service != null && cardField.getItems().size() > 1 && !service.isAllowSourceMelnelin()) {
			// drop the zero-id option from the card list
			boolean isZeroCardSelected = cardField.getSelectedItem().getName().equals(CardInfo.ZERO_ID);
			// The loop removes only the first ZERO_ID entry and stops at once, so iteration never
			// continues over the modified copy.
			List newItems = new ArrayList(cardField.getItems());
			for (Object item : newItems) {
				NameValue nameValue = (NameValue) item;
				if (nameValue.getName().equals(CardInfo.ZERO_ID)) {
					newItems.remove(nameValue);
					break;
				}
			}
			cardField.setItems(newItems);
			if (isZeroCardSelected) {
				// select the first remaining item
				cardField.selectByValue(((NameValue) cardField.getItems().get(0)).getName());
			}
		}
	}

	public void setCardChangeListener() {
		cardField.getController().setChangeListener(new PaymentCardChangeListener(this));
	}

	public void initCommissionFields() {
		// The calculator comes from an overridable factory. It gets the service and the total
		// field, then becomes the amount's validator and the commission source for the amount
		// controller, which feeds the total.
		commissionCalculator = createCommissionCalculator();
		commissionCalculator.setService(this.service);
		commissionCalculator.setPaymentForm(this.totalField);
		this.amountField.setValidator(commissionCalculator);

		CommissionField commissionField = (CommissionField) amountField.getController();
		commissionField.setCommissionInfo(commissionCalculator);
		commissionField.setNumberField(totalField);
	}

	protected TransferAmountValidator createCommissionCalculator() {
		return new TransferAmountValidator();
	}

	protected TransferAmountValidator getCommissionCalculator() {
		return commissionCalculator;
	}

	@Override
	public String toString() {
		return "Payment{" +
				"service=" + service +
				", fields=" + this.getFields() +
				'}';
	}

	@Override
	public String getLabel() {
		return getServiceName();
	}

	@Override
	public BigDecimal getMinAmount() {
		// Both amounts are parsed from field text with parseDecimalCommaOrZero: min from the total
		// field, max from the amount field.
		return NumberUtils.parseDecimalCommaOrZero(getTotalField().getStringValue());
	}

	@Override
	public BigDecimal getMaxAmount() {
		return NumberUtils.parseDecimalCommaOrZero(getAmountField().getStringValue());
	}

	@Override
	public List<CommissionResult> getCommissions() {
		// Once the calculator exists, this returns its current results rather than the values
		// stored at construction.
		saveCommissions();
		return this.commissions;
	}

	@Override
	public long getId() {
		// The value comes from the clock, so it differs between calls.
		return System.currentTimeMillis();
	}

	@Override
	public Iterable<PairStrings> getPairs() {
		// Guava's filter and transform return lazy views, so the fields are filtered by
		// PaymentNavigator.fieldFilter and mapped to pairs on each iteration.
		return Iterables.transform(Iterables.filter(getFields(), PaymentNavigator.fieldFilter), new PaymentToPairFunction(this));
	}


}
