/*
 * Android Parcelable.Creator for NewsInfo: the untyped createFromParcel and newArray forward to
 * the typed fromParcel and arrayOf.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.NewsInfo;

public final class NewsInfoCreator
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

    /**
     * The parcel is handed whole to the NewsInfo constructor; this class reads nothing itself.
     */
    public NewsInfo fromParcel(Parcel parcel)
    {
        return new NewsInfo(parcel);
    }

    public NewsInfo[] arrayOf(int i)
    {
        return new NewsInfo[i];
    }
}
