/*
 * Parcelable creator for MasterCardDiscount. createFromParcel forwards to fromParcel, which calls
 * the MasterCardDiscount(Parcel) constructor. newArray forwards to newDiscountArray, which
 * allocates an array of the requested size with all slots null.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.MasterCardDiscount;

public final class MasterCardDiscountCreator implements Parcelable.Creator<MasterCardDiscount> {
	@Override
	public MasterCardDiscount[] newArray(final int size) {
		return newDiscountArray(size);
	}

	@Override
	public MasterCardDiscount createFromParcel(final Parcel source) {
		return fromParcel(source);
	}

	public MasterCardDiscount fromParcel(final Parcel source) {
		return new MasterCardDiscount(source);
	}

	public MasterCardDiscount[] newDiscountArray(final int size) {
		return new MasterCardDiscount[size];
	}

}
