// Stand-in for a Google map's projection (com.google.android.gms.maps.Projection), which no
// registry serves: the visible region follows from the camera and the map area's size on the
// Web Mercator projection, where the whole world is 256 dp wide at zoom 0 and doubles with each
// zoom level. An area not laid out yet counts as the size of the screen.
package com.google.android.gms.maps;

import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final View area;

    Projection(CameraPosition camera, View area) {
        this.camera = camera;
        this.area = area;
    }

    public VisibleRegion getVisibleRegion() {
        DisplayMetrics metrics = area.getResources().getDisplayMetrics();
        int width = area.getWidth() > 0 ? area.getWidth() : metrics.widthPixels;
        int height = area.getHeight() > 0 ? area.getHeight() : metrics.heightPixels;
        double worldSize = 256D * metrics.density * Math.pow(2D, camera.zoom);
        double centerX = (camera.target.longitude + 180D) / 360D * worldSize;
        double sinLat = Math.sin(Math.toRadians(camera.target.latitude));
        double centerY = (0.5D - Math.log((1D + sinLat) / (1D - sinLat)) / (4D * Math.PI)) * worldSize;
        double left = centerX - width / 2D;
        double right = centerX + width / 2D;
        double top = centerY - height / 2D;
        double bottom = centerY + height / 2D;
        return new VisibleRegion(
                toLatLng(left, bottom, worldSize), toLatLng(right, bottom, worldSize),
                toLatLng(left, top, worldSize), toLatLng(right, top, worldSize));
    }

    private static LatLng toLatLng(double x, double y, double worldSize) {
        double longitude = x / worldSize * 360D - 180D;
        double clampedY = Math.max(0D, Math.min(worldSize, y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1D - 2D * clampedY / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
