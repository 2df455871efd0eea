/*
 * Parcelable.Creator for LicenseOperationResult: the typed helpers read one from the parcel,
 * passing null as the constructor's second argument, or allocate an array of the requested size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.LicenseOperationResult;

public final class LicenseOperationResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public LicenseOperationResult fromParcel(Parcel parcel) {
        return new LicenseOperationResult(parcel, null);
    }

    public LicenseOperationResult[] newArrayOf(int size) {
        return new LicenseOperationResult[size];
    }
}
