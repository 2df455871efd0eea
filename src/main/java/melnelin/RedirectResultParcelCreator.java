/*
 * Parcelable.Creator for RedirectResult: createFromParcel forwards to fromParcel and the
 * RedirectResult Parcel constructor, and newArray forwards to arrayOf for a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.RedirectResult;

public final class RedirectResultParcelCreator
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

    public RedirectResult fromParcel(Parcel parcel)
    {
        return new RedirectResult(parcel);
    }

    public RedirectResult[] arrayOf(int i)
    {
        return new RedirectResult[i];
    }
}
