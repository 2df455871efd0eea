/*
 * Parcelable creator that restores Payment objects through their Parcel constructor and allocates
 * Payment arrays of a given size with null elements.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.Payment;

public final class PaymentCreator implements Parcelable.Creator<Payment>
{
	@Override
	public Payment createFromParcel(Parcel in)
	{
		return parseParcel(in);
	}

	@Override
	public Payment[] newArray(int size)
	{
		return newArrayOf(size);
	}

	public Payment parseParcel(Parcel in) {
		return new Payment(in);
	}

	public Payment[] newArrayOf(int size) {
		return new Payment[size];
	}
}
