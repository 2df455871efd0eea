/*
 * Parcelable.Creator for SocialUserInfo: createFromParcel and newArray forward to the typed
 * fromParcel and arrayOf, which use the class's Parcel constructor and a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SocialUserInfo;

public final class SocialUserInfoCreator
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

    public SocialUserInfo fromParcel(Parcel parcel)
    {
        return new SocialUserInfo(parcel);
    }

    public SocialUserInfo[] arrayOf(int i)
    {
        return new SocialUserInfo[i];
    }
}
