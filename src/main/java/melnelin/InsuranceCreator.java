/*
 * Parcelable.Creator for Insurance: createFromParcel and newArray forward to typed helpers that
 * rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.Insurance;

public final class InsuranceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public Insurance fromParcel(Parcel parcel) {
        return new Insurance(parcel);
    }

    public Insurance[] newArrayOf(int size) {
        return new Insurance[size];
    }
}
