/*
 * A new-card form in which only the card number is entered: the CVV and expiration fields are
 * hidden and disabled when the form initializes. An optional CardInfo decides how the number field
 * behaves. With a card, its change listeners are dropped and a CardNumberValidator is installed.
 * Without one, each change feeds a BinInfoLookup whose results come back through
 * NewCardBinListener. The card is parceled after the NewCard state and restored in the same order.
 */
package com.torrelio.data.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;

import java.util.ArrayList;

import melnelin.BinInfoLookup;
import melnelin.BorderedInputField;
import melnelin.CardAppearance;
import melnelin.CardNumberField2;
import melnelin.CardNumberValidator;
import melnelin.InputField;
import melnelin.NewCardBinListener;
import melnelin.NewCardOnlyNumberCreator;
import melnelin.ParcelUtils;

public class NewCardOnlyNumber extends NewCard {
	/**
	 * Optional known card. Null means the BIN comes from lookup, and getBinInfo then reports
	 * LOADING.
	 */
	private CardInfo cardInfo;

	public static final Parcelable.Creator<NewCardOnlyNumber> CREATOR = new NewCardOnlyNumberCreator();

	public NewCardOnlyNumber() {
		this(null, null);
	}

	public NewCardOnlyNumber(String number) {
		this(null, number);
	}

	public NewCardOnlyNumber(CardInfo cardInfo) {
		this(cardInfo, null);
	}

	public NewCardOnlyNumber(CardInfo cardInfo, String number) {
		// The empty list has an initial capacity of 3, not a limit. The delegating constructors
		// may pass null for the card, the number or both.
		super(new ArrayList<InputField>(3), number);
		this.cardInfo = cardInfo;
	}

	public NewCardOnlyNumber(Parcel source) {
		super(source);
		// This is read after super(source) because writeToParcel writes the base state first and
		// then the nullable card.
		this.cardInfo = (CardInfo) ParcelUtils.readNullableParcelable(source, CardInfo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelUtils.writeNullableParcelable(this.cardInfo, dest, flags);
	}

	@Override
	protected void onInit() {
		super.onInit();

		final CardNumberField2 cardNumberController = (CardNumberField2) this.getCardNumberField().getController();
		cardNumberController.setCardFieldFlag(true);

		// only the card number is entered, CVV and expiration stay hidden
		this.getCvvField().getController().disableAndHide(true);
		((BorderedInputField) this.getCvvField().getController()).setInputEnabled(false);

		this.getExpirationField().getController().disableAndHide(true);
		((BorderedInputField) this.getExpirationField().getController()).setInputEnabled(false);

		// With a known card, typing must not start a BIN lookup, so the listeners are cleared.
		// Without one, the lookup starts from getBinInfo(), which is LOADING here because cardInfo
		// is null.
		if (this.cardInfo != null) {
			cardNumberController.clearChangeListeners();
			this.getCardNumberField().setValidator(new CardNumberValidator(this, null));
		} else {
			cardNumberController.setChangeListener(new BinInfoLookup(this.getBinInfo(), new NewCardBinListener(this)));
		}
	}

	@Override
	public BinInfo getBinInfo() {
		// Returns LOADING whenever no card is set and ignores NewCard's value. Only a set card
		// defers to the superclass.
		return this.cardInfo == null ? BinInfo.LOADING : super.getBinInfo();
	}

	public void updateCardInfo() {
		CardNumberField2 field = (CardNumberField2) this.getCardNumberField().getController();
		// A known card serves as the appearance itself. Otherwise the BIN info is used, which is
		// LOADING while cardInfo is null.
		CardAppearance binInfo = this.cardInfo != null ? this.cardInfo : this.getBinInfo();
		field.applyBinWithCheck(binInfo, this.getBinInfo());

		if (this.cardInfo != null) {
			// The hint shows the known card's PAN.
			field.setHint(this.cardInfo.getPan());
		}
	}

	public static CardInfo getCardInfo(NewCardOnlyNumber cardNumber) {
		return cardNumber.cardInfo;
	}
}
