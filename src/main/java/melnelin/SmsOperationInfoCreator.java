/*
 * Parcelable.Creator for SmsOperationInfo: the untyped methods forward to fromParcel, which calls
 * SmsOperationInfo's Parcel constructor, and to arrayOf, which allocates a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SmsOperationInfo;

public final class SmsOperationInfoCreator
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

    public SmsOperationInfo fromParcel(Parcel parcel)
    {
        return new SmsOperationInfo(parcel);
    }

    public SmsOperationInfo[] arrayOf(int i)
    {
        return new SmsOperationInfo[i];
    }
}
