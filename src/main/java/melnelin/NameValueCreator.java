/*
 * Parcelable.Creator for NameValue: createFromParcel and newArray forward to typed helpers that
 * rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.NameValue;

public final class NameValueCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public NameValue fromParcel(Parcel parcel) {
        return new NameValue(parcel);
    }

    public NameValue[] newArrayOf(int size) {
        return new NameValue[size];
    }
}
