/*
 * Unmarshals PaymentResult from a Parcel: createFromParcel calls fromParcel, which uses
 * PaymentResult's Parcel constructor, and newArray calls arrayOf to size a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.PaymentResult;

public final class PaymentResultCreator
        implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public final Object[] newArray(int i)
    {
        return arrayOf(i);
    }

    public PaymentResult fromParcel(Parcel parcel)
    {
        return new PaymentResult(parcel);
    }

    public PaymentResult[] arrayOf(int i)
    {
        return new PaymentResult[i];
    }
}
