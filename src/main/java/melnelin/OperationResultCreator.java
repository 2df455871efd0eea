/*
 * Rebuilds OperationResult objects from a Parcel for Android: each untyped Creator method forwards
 * to a typed counterpart here.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.OperationResult;

public final class OperationResultCreator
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

    public OperationResult fromParcel(Parcel parcel)
    {
        return new OperationResult(parcel);
    }

    /**
     * Allocates an OperationResult array of length i, with every slot null.
     */
    public OperationResult[] arrayOf(int i)
    {
        return new OperationResult[i];
    }
}
