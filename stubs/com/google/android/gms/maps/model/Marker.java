// Stand-in for a Google Maps marker (com.google.android.gms.maps.model.Marker), which no registry
// serves: a marker the map keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    /**
     * owner is the map's list of markers, which the marker leaves on remove().
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /**
     * The stand-in map draws no info windows, so there is none to hide.
     */
    public void hideInfoWindow() {
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{" + getPosition() + ", " + getTitle() + "}";
    }
}
