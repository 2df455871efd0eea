/*
 * Parcelable.Creator for LandingInfo: createFromParcel and newArray forward to typed helpers that
 * rebuild one through its Parcel constructor or allocate an array of given size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.LandingInfo;

public final class LandingInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public LandingInfo fromParcel(Parcel parcel) {
        return new LandingInfo(parcel);
    }

    public LandingInfo[] newArrayOf(int size) {
        return new LandingInfo[size];
    }
}
