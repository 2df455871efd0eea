/*
 * Extends an operation result with three lists (point refills, metro stations, metro station
 * points) and a selected point string, all carried through a Parcel. The lists are final and
 * created once, and setters replace their contents in place, so a list returned by a getter sees
 * later changes. Parcel reading and writing must keep the same order: superclass data, the three
 * lists, then the selected point.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

import melnelin.CollectionUtils;
import melnelin.RenewalPointsCreator;

public class RenewalPoints extends OperationResult {

    public static final Parcelable.Creator<RenewalPoints> CREATOR = new RenewalPointsCreator();


    private final ArrayList<PointRefill> pointRefills;
    private final ArrayList<MetroStation> metroStations;
    private final ArrayList<MetroStationPoint> metroStationPoints;

    private String selectedPoint;

    /**
     * Delegates straight to the private Parcel constructor, so both produce the same object.
     */
    public RenewalPoints(Parcel source, RenewalPointsCreator creator) {
        this(source);
    }

    public RenewalPoints(OperationResult source) {
        super(source);
        pointRefills = new ArrayList<PointRefill>();
        metroStations = new ArrayList<MetroStation>();
        metroStationPoints = new ArrayList<MetroStationPoint>();
    }

    private RenewalPoints(Parcel source) {
        super(source);
        // Each list is read with the class loader of its element class so the stored elements can
        // be rebuilt.
        pointRefills = source.readArrayList(PointRefill.class.getClassLoader());
        metroStations = source.readArrayList(MetroStation.class.getClassLoader());
        metroStationPoints = source.readArrayList(MetroStationPoint.class.getClassLoader());
        selectedPoint = source.readString();
    }

    public Collection<PointRefill> getPointRefills() {
        return pointRefills;
    }

    /**
     * Clears first, so passing an empty collection leaves the list empty rather than unchanged.
     */
    public void setPointRefills(Collection<PointRefill> points) {
        this.pointRefills.clear();
        if (!CollectionUtils.isEmpty(points)) {
            this.pointRefills.addAll(points);
        }
    }

    public Collection<MetroStation> getMetroStations() {
        return metroStations;
    }

    public void setMetroStations(Collection<MetroStation> stations) {
        this.metroStations.clear();
        if (!CollectionUtils.isEmpty(stations)) {
            this.metroStations.addAll(stations);
        }
    }

    public void setMetroStationPoints(Collection<MetroStationPoint> points) {
        this.metroStationPoints.clear();
        if (!CollectionUtils.isEmpty(points)) {
            this.metroStationPoints.addAll(points);
        }
    }

    public void setSelectedPoint(String selectedPoint) {
        this.selectedPoint = selectedPoint;
    }

    public String getSelectedPoint() {
        return selectedPoint;
    }

    /**
     * Written in the order the Parcel constructor reads, with the lists before the selected point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.pointRefills);
        dest.writeList(this.metroStations);
        dest.writeList(this.metroStationPoints);
        dest.writeString(this.selectedPoint);
    }


}
