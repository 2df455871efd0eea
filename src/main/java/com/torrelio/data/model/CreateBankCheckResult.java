/*
 * An operation result that carries check info through a Parcel. The check info is written after
 * the base fields and read back in the same order. Both non-parcel constructors leave it null
 * until setUnicomCheckInfo is called.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.RequestType;

import melnelin.CreateBankCheckResultCreator;

public class CreateBankCheckResult extends OperationResult {
	private UnicomCheckInfo unicomCheckInfo;

	public CreateBankCheckResult(RequestType requestType) {
		super(requestType);
	}

	public CreateBankCheckResult(OperationResult result) {
		super(result);
	}

	public CreateBankCheckResult(Parcel parcel) {
		super(parcel);

		// The check info class loader is passed so the Parcel can recreate that Parcelable type;
		// this read must follow super(parcel) to match the write order.
		unicomCheckInfo = parcel.readParcelable(UnicomCheckInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<CreateBankCheckResult> CREATOR = new CreateBankCheckResultCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeParcelable(unicomCheckInfo, flags);
	}

	public void setUnicomCheckInfo(UnicomCheckInfo unicomCheckInfo) {
		this.unicomCheckInfo = unicomCheckInfo;
	}
}
