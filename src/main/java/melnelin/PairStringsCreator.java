/*
 * Parcelable.Creator for PairStrings: createFromParcel returns a PairStrings built by that class's
 * Parcel constructor.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.PairStrings;

public final class PairStringsCreator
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

    public PairStrings fromParcel(Parcel parcel)
    {
        return new PairStrings(parcel);
    }

    /**
     * newArray ends up here, so the framework receives a real PairStrings[] rather than a plain
     * Object[].
     */
    public PairStrings[] arrayOf(int i)
    {
        return new PairStrings[i];
    }
}
