/*
 * Rebuilds SupportPaymentInfo objects from a Parcel. createFromParcel delegates to the class's
 * Parcel constructor through fromParcel, and newArray delegates to arrayOf for a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SupportPaymentInfo;

public final class SupportPaymentInfoCreator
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

    public SupportPaymentInfo fromParcel(Parcel parcel)
    {
        return new SupportPaymentInfo(parcel);
    }

    public SupportPaymentInfo[] arrayOf(int i)
    {
        return new SupportPaymentInfo[i];
    }
}
