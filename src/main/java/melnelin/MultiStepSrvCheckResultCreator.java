/*
 * createFromParcel and newArray forward to fromParcel, which reads a MultiStepSrvCheckResult
 * through its Parcel constructor, and newArrayOf, which allocates an array of the requested size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MultiStepSrvCheckResult;

/**
 * Parcelable.Creator for MultiStepSrvCheckResult; the typed helpers avoid casts.
 */
public final class MultiStepSrvCheckResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MultiStepSrvCheckResult fromParcel(Parcel parcel) {
        return new MultiStepSrvCheckResult(parcel);
    }

    /**
     * The new array's elements start as null for the caller to fill.
     */
    public MultiStepSrvCheckResult[] newArrayOf(int size) {
        return new MultiStepSrvCheckResult[size];
    }
}
