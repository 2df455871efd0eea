/*
 * Parcelable.Creator for SocialAccountInfo. fromParcel calls the two-argument SocialAccountInfo
 * constructor with null as its second argument, and arrayOf sizes a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SocialAccountInfo;

public final class SocialAccountInfoCreator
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

    public SocialAccountInfo fromParcel(Parcel parcel)
    {
        return new SocialAccountInfo(parcel, null);
    }

    public SocialAccountInfo[] arrayOf(int i)
    {
        return new SocialAccountInfo[i];
    }
}
