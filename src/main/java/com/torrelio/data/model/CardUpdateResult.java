/*
 * An operation result that also carries an update value and a confirmation flag through a Parcel.
 * writeToParcel writes the base fields first, then the value, then the flag. The private parcel
 * constructor reads them back in that same order, so both methods must change together.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.CardUpdateResultCreator;
import melnelin.ParcelUtils;

public class CardUpdateResult extends OperationResult {
	private long updateValue;
	private boolean confirmed;

	/**
	 * Entry point for the parcel creator; it delegates to the private parcel constructor.
	 */
	public CardUpdateResult(Parcel in, CardUpdateResultCreator creator) {
		this(in);
	}

	/**
	 * Copies only the base result; the update value stays 0 and confirmed stays false until the
	 * setters are called.
	 */
	public CardUpdateResult(OperationResult result) {
		super(result);
	}

	private CardUpdateResult(Parcel in) {
		super(in);
		updateValue = ParcelUtils.readNullableLong(in);
		confirmed = ParcelUtils.readFlag(in);
	}

	public void setUpdateValue(long updateValue) {
		this.updateValue = updateValue;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public static final Parcelable.Creator<CardUpdateResult> CREATOR = new CardUpdateResultCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelUtils.writeNullableLong(updateValue, dest);
		ParcelUtils.writeFlag(confirmed, dest);
	}
}
