/*
 * A map point that also carries its position within a metro station as an int order. The order is
 * stored after the inherited point data in a parcel, and compareTo uses it to sort points.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.MetroStationPointCreator;

public class MetroStationPoint extends PointRefill implements Comparable {
    public static final Parcelable.Creator<MetroStationPoint> CREATOR = new MetroStationPointCreator();

	@Override
	public int compareTo(Object o) {
		return compareByOrder((MetroStationPoint) o);
	}
	
    private int order;

	/**
	 * The metroStation argument becomes the inherited description, which PointRefill returns as
	 * its text.
	 */
	public MetroStationPoint(double latitude, double longitude, String name, String address, String metroStation, int order) {
        super(latitude, longitude, name, address, metroStation);
        this.order = order;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getOrder() {
		return order;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        dest.writeInt(order);
	}
	
    public MetroStationPoint(Parcel in) {
        super(in);
        order = in.readInt();
    }
	
	public int compareByOrder(MetroStationPoint another) {
		// Sorts ascending by order; for example, 2 against 5 gives -3. Orders must stay close
		// enough together that their difference fits in an int.
		return this.getOrder() - another.getOrder();
	}
}
