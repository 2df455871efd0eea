// Stand-in for Google Maps' marker image factory
// (com.google.android.gms.maps.model.BitmapDescriptorFactory), which no registry serves.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
