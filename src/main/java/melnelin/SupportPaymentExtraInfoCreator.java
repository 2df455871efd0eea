/*
 * Parcelable.Creator for SupportPaymentExtraInfo: the untyped methods forward to fromParcel, which
 * calls the class's Parcel constructor, and to arrayOf, which returns a typed array of length i.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SupportPaymentExtraInfo;

public final class SupportPaymentExtraInfoCreator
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

    public SupportPaymentExtraInfo fromParcel(Parcel parcel)
    {
        return new SupportPaymentExtraInfo(parcel);
    }

    public SupportPaymentExtraInfo[] arrayOf(int i)
    {
        return new SupportPaymentExtraInfo[i];
    }
}
