/*
 * Parcelable creator for NewCardOnlyNumber: createFromParcel calls its Parcel constructor, and
 * newArray returns an array of the requested size with null elements.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.input.NewCardOnlyNumber;

public final class NewCardOnlyNumberCreator implements Parcelable.Creator<NewCardOnlyNumber>
{
	@Override
	public NewCardOnlyNumber createFromParcel(Parcel in)
	{
		return parseParcel(in);
	}

	@Override
	public NewCardOnlyNumber[] newArray(int size)
	{
		return newArrayOf(size);
	}

	public NewCardOnlyNumber parseParcel(Parcel in) {
		return new NewCardOnlyNumber(in);
	}

	public NewCardOnlyNumber[] newArrayOf(int size) {
		return new NewCardOnlyNumber[size];
	}
}
