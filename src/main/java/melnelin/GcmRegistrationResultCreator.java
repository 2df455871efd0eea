/*
 * Parcelable.Creator for GcmRegistrationResult: createFromParcel and newArray forward to typed
 * helpers that rebuild one through its Parcel constructor or allocate an array of the requested
 * size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.GcmRegistrationResult;

public final class GcmRegistrationResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public GcmRegistrationResult fromParcel(Parcel parcel) {
        return new GcmRegistrationResult(parcel);
    }

    public GcmRegistrationResult[] newArrayOf(int size) {
        return new GcmRegistrationResult[size];
    }
}
