/*
 * An operation result that adds the created account id, parceled as one long after the base
 * fields.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.CreateSocialAccountResultCreator;

public class CreateSocialAccountResult extends OperationResult {
	public long accountId;
	public CreateSocialAccountResult(OperationResult base) {
		super(base);
	}

	public CreateSocialAccountResult(Parcel in) {
		super(in);
		// Must come after super(in), because the base fields precede the account id in the parcel.
		accountId = in.readLong();
	}

	public static final Parcelable.Creator<CreateSocialAccountResult> CREATOR = new CreateSocialAccountResultCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(accountId);
	}

	@Override
	public String toString() {
		// Combines the account id with the base result's status, code, text, response code and
		// request type into one debug string.
		return "CreateSocialAccountResult [accountId=" + accountId + ", isSuccess()=" + isOk() + ", getCode()=" + getCode2() + ", getText()=" + getText2() + ", getResponseCode()=" + getResponseCode2() + ", getRequestType()=" + getRequestType2() + "]";
	}
}
