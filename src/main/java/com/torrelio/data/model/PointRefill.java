/*
 * A named map point with an address, coordinates and a description; as a TextSource, its text is
 * the description. equals and hashCode use the name, address and location but not the description.
 * The parcel holds location, name, address and description in that order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import melnelin.PointRefillCreator;
import melnelin.TextSource;

public class PointRefill implements Parcelable, TextSource {
	private final LatLng location;
    private final String name;
    private final String address;
    private final String description;

    public PointRefill(double latitude, double longitude, String name, String address, String description) {
        this.name = name;
        this.address = address;
        // The two coordinates are kept only as a LatLng, and getLatitude and getLongitude read
        // them back from it.
        this.location =  new LatLng(latitude, longitude);
        this.description = description;
    }
    
    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return getLocation().latitude;
    }

    public double getLongitude() {
        return getLocation().longitude;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public String getText() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof stops a subclass such as
        // MetroStationPoint from equalling a plain PointRefill with the same fields. Two
        // MetroStationPoints that differ only in order are still equal.
        if (o == null || getClass() != o.getClass()) return false;

        PointRefill that = (PointRefill) o;

        // The name and address must be non-null for equals and hashCode to work.
        if (!address.equals(that.address)) return false;
        if (!name.equals(that.name)) return false;
        if (!location.equals(that.location)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + address.hashCode();
        result = 31 * result + location.hashCode();
        return result;
    }

	public static final Parcelable.Creator<PointRefill> CREATOR = new PointRefillCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(location, flags);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(description);
	}
	
	public PointRefill(Parcel in) {
		// LatLng's class loader is passed so that the parcel can rebuild the location object.
		location = in.readParcelable(LatLng.class.getClassLoader());
		name = in.readString();
        address = in.readString();
        description = in.readString();
	}

}
