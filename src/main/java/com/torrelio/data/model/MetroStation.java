/*
 * Holds a metro station's name and its list of points and carries them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order: the
 * name first, then the typed point list, whose entries are rebuilt through
 * MetroStationPoint.CREATOR.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.MetroStationComparator;
import melnelin.MetroStationCreator;

public class MetroStation implements Parcelable {
    public static final Parcelable.Creator<MetroStation> CREATOR = new MetroStationCreator();
    public static final Comparator<MetroStation> NAME_COMPARATOR = new MetroStationComparator();

    private String name;

    /**
     * Never null and owned by the station. setPoints clears and refills it in place, and the
     * Parcel constructor reads into it; that works because this initializer runs before the
     * constructor body.
     */
    private List<MetroStationPoint> points = new ArrayList<MetroStationPoint>();

    public static String nameOf(MetroStation station) {
        return station.name;
    }

    public MetroStation() {

    }

    public MetroStation(Parcel in) {
        name = in.readString();
        in.readTypedList(points, MetroStationPoint.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPointCount() {
        return CollectionUtils.isEmpty(points) ? 0 : points.size();
    }

    public void setPoints(Collection<MetroStationPoint> points) {
        this.points.clear();
        if (!CollectionUtils.isEmpty(points)) {
            this.points.addAll(points);
        }
    }

    /**
     * Returns the internal list itself, so a caller's edits change the station.
     */
    public Collection<MetroStationPoint> getPoints() {
        return points;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(points);
	}
}
