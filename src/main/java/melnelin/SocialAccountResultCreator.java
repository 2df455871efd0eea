/*
 * Creator that rebuilds SocialAccountResult from a Parcel by calling its two-argument constructor
 * with null as its second argument; newArray returns a SocialAccountResult array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SocialAccountResult;

public final class SocialAccountResultCreator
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

    public SocialAccountResult fromParcel(Parcel parcel)
    {
        return new SocialAccountResult(parcel, null);
    }

    public SocialAccountResult[] arrayOf(int i)
    {
        return new SocialAccountResult[i];
    }
}
