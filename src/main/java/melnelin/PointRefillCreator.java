/*
 * Parcelable.Creator for PointRefill. Its two untyped methods only delegate, so how a PointRefill
 * is read is decided entirely by its Parcel constructor.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.PointRefill;

public final class PointRefillCreator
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

    public PointRefill fromParcel(Parcel parcel)
    {
        return new PointRefill(parcel);
    }

    public PointRefill[] arrayOf(int i)
    {
        return new PointRefill[i];
    }
}
