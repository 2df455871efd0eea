package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.operation.CreateSocialAccountOperation.Payer;

/**
 * Parcelable creator for CreateSocialAccountOperation.Payer. The untyped interface methods
 * delegate to the typed ones below.
 */
public final class PayerCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createPayer(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newPayerArray(size);
	}

	public Payer createPayer(Parcel parcel) {
		return new Payer(parcel);
	}

	public Payer[] newPayerArray(int size) {
		// Returns an array of the given size filled with nulls.
		return new Payer[size];
	}
}
