/*
 * Wraps one user's threshold-payment configuration (status, threshold amount, error text) so it
 * can travel between Android components as a Parcelable. Instances are built either from the DTO
 * or from a Parcel. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them: status, then threshold, then errorDescription.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.UserThresholdPaymentConfiguration;

import java.math.BigDecimal;

import melnelin.ParcelUtils;
import melnelin.UserThresholdPaymentConfigurationInfoCreator;

public class UserThresholdPaymentConfigurationInfo implements Parcelable {

	public static final Creator<UserThresholdPaymentConfigurationInfo> CREATOR = new UserThresholdPaymentConfigurationInfoCreator();

	private ThresholdPaymentState status;
	private BigDecimal threshold;
	private String errorDescription;

	public UserThresholdPaymentConfigurationInfo(UserThresholdPaymentConfiguration userThresholdPaymentConfiguration) {
		super();
		// UNKNOWN is passed to parseEnum as its fallback, for a DTO status string that does not
		// name a ThresholdPaymentState constant.
		status = ParcelUtils.parseEnum(ThresholdPaymentState.class, userThresholdPaymentConfiguration.status, ThresholdPaymentState.UNKNOWN);
		threshold = userThresholdPaymentConfiguration.threshold;
		errorDescription = userThresholdPaymentConfiguration.errorDescription;
	}

	public UserThresholdPaymentConfigurationInfo(Parcel parcel) {
		status = ParcelUtils.readEnum(ThresholdPaymentState.class, parcel);
		// Threshold and error text may be null, so they go through the nullable read and write
		// pairs on both sides.
		threshold = ParcelUtils.readNullableDecimal(parcel);
		errorDescription = ParcelUtils.readNullableString(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		ParcelUtils.writeEnum(status, parcel);
		ParcelUtils.writeNullableDecimal(threshold, parcel);
		ParcelUtils.writeNullableString(errorDescription, parcel);
	}

	public ThresholdPaymentState getStatus() {
		return status;
	}

	public BigDecimal getThreshold() {
		return threshold;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

}
