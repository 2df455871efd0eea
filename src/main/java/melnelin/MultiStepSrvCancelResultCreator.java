/*
 * Parcelable.Creator for MultiStepSrvCancelResult: createFromParcel and newArray forward to typed
 * helpers that rebuild one through its Parcel constructor or allocate an array of the requested
 * size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MultiStepSrvCancelResult;

public final class MultiStepSrvCancelResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MultiStepSrvCancelResult fromParcel(Parcel parcel) {
        return new MultiStepSrvCancelResult(parcel);
    }

    public MultiStepSrvCancelResult[] newArrayOf(int size) {
        return new MultiStepSrvCancelResult[size];
    }
}
