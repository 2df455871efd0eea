/*
 * Insurance policy record that is both an ORMLite table row and a Parcelable. Dates are kept as
 * epoch milliseconds: the setters take a Date and store its getTime(). The parcel constructor
 * reads fields in the exact order writeToParcel writes them. buildDescription picks a text by
 * status: days left, expired, or activation date. buildSpannableDescription colours that text red
 * when the policy is expired and in the secondary text colour otherwise.
 */
package com.torrelio.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrelio.R;
import com.torrelio.util.CalendarUtils;

import java.util.Comparator;
import java.util.Date;

import melnelin.ColorUtils2;
import melnelin.DateTimeUtils;
import melnelin.InsuranceComparator;
import melnelin.InsuranceCreator;
import melnelin.ParcelUtils;

@DatabaseTable(tableName = "Insurance")
public class Insurance implements Parcelable {
	public static final Comparator<Insurance> DATE_ORDER = new InsuranceComparator();

	public enum Status {
		NO_ACTIVE, ACTIVE, EXPIRED, UNKNOWN
	}

	/**
	 * Primary key of the table, so saving a row with an existing id targets that row.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String insuranceTypeName;
	/**
	 * Stored as the constant's name, so renaming a constant stops existing rows from mapping to
	 * it.
	 */
	@DatabaseField(dataType = DataType.ENUM_STRING)
	private Status status;
	@DatabaseField
	private long activationDate;
	@DatabaseField
	private long expirationDate;
	@DatabaseField
	private String number;
	@DatabaseField
	private String amount;
	@DatabaseField
	private String insuranceVariantDescription;
	@DatabaseField
	private String bankName;
	@DatabaseField
	private String pan4;
	@DatabaseField
	private String panHash;
	@DatabaseField
	private String webKey;
	@DatabaseField
	private long paymentId;
	@DatabaseField
	private long variantId;

	/**
	 * String fields pass through the nullable helpers so that null values survive the round trip.
	 */
	public Insurance(Parcel parcel) {
		id = parcel.readLong();
		insuranceTypeName = ParcelUtils.readNullableString(parcel);
		status = ParcelUtils.readEnum(Status.class, parcel);
		activationDate = parcel.readLong();
		expirationDate = parcel.readLong();
		number = ParcelUtils.readNullableString(parcel);
		amount = ParcelUtils.readNullableString(parcel);
		insuranceVariantDescription = ParcelUtils.readNullableString(parcel);
		bankName = ParcelUtils.readNullableString(parcel);
		pan4 = ParcelUtils.readNullableString(parcel);
		panHash = ParcelUtils.readNullableString(parcel);
		webKey = ParcelUtils.readNullableString(parcel);
		paymentId = parcel.readLong();
		variantId = parcel.readLong();
	}

	public void writeToParcel(Parcel out, int i) {
		out.writeLong(id);
		ParcelUtils.writeNullableString(insuranceTypeName, out);
		ParcelUtils.writeEnum(status, out);
		out.writeLong(activationDate);
		out.writeLong(expirationDate);
		ParcelUtils.writeNullableString(number, out);
		ParcelUtils.writeNullableString(amount, out);
		ParcelUtils.writeNullableString(insuranceVariantDescription, out);
		ParcelUtils.writeNullableString(bankName, out);
		ParcelUtils.writeNullableString(pan4, out);
		ParcelUtils.writeNullableString(panHash, out);
		ParcelUtils.writeNullableString(webKey, out);
		out.writeLong(paymentId);
		out.writeLong(variantId);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Insurance> CREATOR = new InsuranceCreator();

	/**
	 * ORMLite needs a no-argument constructor to create rows before it fills their fields.
	 */
	public Insurance() {
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		// A null Date throws NullPointerException here, and so does the same call in
		// setExpirationDate.
		this.activationDate = activationDate.getTime();
	}

	public String getInsuranceTypeName() {
		return insuranceTypeName;
	}

	public void setInsuranceTypeName(String insuranceTypeName) {
		this.insuranceTypeName = insuranceTypeName;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate.getTime();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInsuranceVariantDescription() {
		return insuranceVariantDescription;
	}

	public void setInsuranceVariantDescription(String insuranceVariantDescription) {
		this.insuranceVariantDescription = insuranceVariantDescription;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getPan4() {
		return pan4;
	}

	public void setPan4(String pan4) {
		this.pan4 = pan4;
	}

	public String getPanHash() {
		return panHash;
	}

	public void setPanHash(String panHash) {
		this.panHash = panHash;
	}

	public String getWebKey() {
		return webKey;
	}

	public void setWebKey(String webKey) {
		this.webKey = webKey;
	}

	public long getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	public long getVariantId() {
		return variantId;
	}

	public void setVariantId(long variantId) {
		this.variantId = variantId;
	}

	public int getDaysLeft() {
		// Whole days from now until the stored expiration time, as computed by CalendarUtils.
		return CalendarUtils.daysFromNow(getExpirationDate());
	}

	/**
	 * A status of UNKNOWN or null falls through every branch and gives an empty string. For
	 * example, ACTIVE with 12 days left fills the active template with 12.
	 */
	public String buildDescription(Context context) {
		String description = "";
		if (status == Status.ACTIVE) {
			description = context.getString(R.string.insurance_list_description_active, getDaysLeft());
		} else if (status == Status.EXPIRED) {
			description = context.getString(R.string.insurance_list_description_expired);
		} else if (status == Status.NO_ACTIVE) {
			description = context.getString(R.string.insurance_list_description_early, DateTimeUtils.formatShortYearDate(getActivationDate()));
		}
		return description;
	}

	public CharSequence buildSpannableDescription(Context context) {
		Spannable description = new SpannableString(buildDescription(context));

		// The span covers the whole text, from 0 to its length, so an empty description gets a
		// zero-length span.
		if (status == Status.EXPIRED) {
			description.setSpan(new ForegroundColorSpan(ColorUtils2.mainRed), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			description.setSpan(new ForegroundColorSpan(ColorUtils2.textSecondary), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return description;
	}
}
