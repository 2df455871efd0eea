/*
 * createFromParcel and newArray forward to fromParcel, which reads a MetroStation through its
 * Parcel constructor, and newArrayOf, which allocates an array of the requested size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MetroStation;

/**
 * Parcelable.Creator for MetroStation.
 */
public final class MetroStationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MetroStation fromParcel(Parcel parcel) {
        return new MetroStation(parcel);
    }

    /**
     * The new array's elements start as null for the caller to fill.
     */
    public MetroStation[] newArrayOf(int size) {
        return new MetroStation[size];
    }
}
