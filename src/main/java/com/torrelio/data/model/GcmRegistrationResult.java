/*
 * Result of a push registration request, holding the returned token. The constructor fixes the
 * request type to GcmRegistration, and the token is parceled after the base fields.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.RequestType;

import melnelin.GcmRegistrationResultCreator;

public class GcmRegistrationResult extends OperationResult {
	public final String registrationToken;

	public GcmRegistrationResult(String registrationToken) {
		super(RequestType.GcmRegistration);
		this.registrationToken = registrationToken;
	}

	public GcmRegistrationResult(Parcel parcel) {
		super(parcel);
		registrationToken = parcel.readString();
	}

	public String getRegistrationToken() {
		return registrationToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(registrationToken);
	}

	public static final Parcelable.Creator<GcmRegistrationResult> CREATOR = new GcmRegistrationResultCreator();
}
