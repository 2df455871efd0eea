/*
 * Parcelable.Creator for ServiceTarget. fromParcel calls the two-argument ServiceTarget
 * constructor with null as its second argument, and arrayOf returns an array of the requested
 * length.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.ServiceTarget;

public final class ServiceTargetCreator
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

    public ServiceTarget fromParcel(Parcel parcel)
    {
        return new ServiceTarget(parcel, null);
    }

    public ServiceTarget[] arrayOf(int i)
    {
        return new ServiceTarget[i];
    }
}
