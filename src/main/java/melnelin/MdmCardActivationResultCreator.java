/*
 * Parcelable.Creator for MdmCardActivationResult: createFromParcel and newArray forward to typed
 * helpers that rebuild one through its Parcel constructor or allocate an array of the requested
 * size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MdmCardActivationResult;

public final class MdmCardActivationResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MdmCardActivationResult fromParcel(Parcel parcel) {
        return new MdmCardActivationResult(parcel);
    }

    public MdmCardActivationResult[] newArrayOf(int size) {
        return new MdmCardActivationResult[size];
    }
}
