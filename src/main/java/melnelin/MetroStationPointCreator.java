/*
 * createFromParcel and newArray forward to fromParcel, which reads a MetroStationPoint through its
 * Parcel constructor, and newArrayOf, which allocates an array of the requested size.
 */
package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.MetroStationPoint;

/**
 * Parcelable.Creator for MetroStationPoint; the typed helpers avoid casts.
 */
public final class MetroStationPointCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newArrayOf(size);
    }

    public MetroStationPoint fromParcel(Parcel parcel) {
        return new MetroStationPoint(parcel);
    }

    /**
     * The new array's elements start as null for the caller to fill.
     */
    public MetroStationPoint[] newArrayOf(int size) {
        return new MetroStationPoint[size];
    }
}
