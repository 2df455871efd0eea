/*
 * Parcelable.Creator for RenewalPoints. fromParcel calls the two-argument RenewalPoints
 * constructor with null as its second argument, and arrayOf sizes a typed array.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.RenewalPoints;

public final class RenewalPointsCreator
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

    public RenewalPoints fromParcel(Parcel parcel)
    {
        return new RenewalPoints(parcel, null);
    }

    public RenewalPoints[] arrayOf(int i)
    {
        return new RenewalPoints[i];
    }
}
