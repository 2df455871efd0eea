// Stand-in for Google Maps' marker image (com.google.android.gms.maps.model.BitmapDescriptor),
// which no registry serves: names the drawable resource of the image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
