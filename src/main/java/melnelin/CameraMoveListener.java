/*
 * Receives position reports from PointMapController and decides whether the activity must reload
 * data. Small pans at an unchanged zoom are ignored. Otherwise the activity's stored center and
 * zoom are updated and metro data is refreshed. Points are requested only when the visible radius
 * is at most 50 km. For a larger radius, a toast appears when the zoom changed.
 */
package melnelin;

import com.google.android.gms.maps.model.LatLng;
import com.torrelio.ui.refill.map.CashPointMapBaseActivity;

public class CameraMoveListener
    implements LocationCallback {

    final CashPointMapBaseActivity activity;

    public CameraMoveListener(CashPointMapBaseActivity cashpointmapbaseactivity) {
        activity = cashpointmapbaseactivity;
    }

    @Override
    public void onPositionChanged(LatLng latlng, double radius, float zoom) {
        double distance;
        float newZoom;
        boolean zoomChanged;
        if (CashPointMapBaseActivity.getMapCenter(activity) == null) {
            // With no stored center, distance is -1, so the small-move check below fails and the
            // move is always processed.
            distance = -1D;
        } else {
            distance = GeoHelper.distanceBetween(latlng.latitude, latlng.longitude, CashPointMapBaseActivity.getMapCenter(activity).latitude, CashPointMapBaseActivity.getMapCenter(activity).longitude);
        }
        // Ignore small moves at the same zoom level
        if (CashPointMapBaseActivity.getMapZoom(activity) == zoom && distance > 0.0D && distance < radius / 10D) {
            return;
        }
        CashPointMapBaseActivity.setMapCenter(activity, latlng);
        activity.refreshMetroData();
        if (CashPointMapBaseActivity.getMapZoom(activity) != zoom) {
            zoomChanged = true;
        } else {
            zoomChanged = false;
        }
        newZoom = zoom;
        CashPointMapBaseActivity.setMapZoom(activity, newZoom);
        // Same 50 km limit at which PointMapController drops all markers, so points are requested
        // only while markers can still be shown.
        if (radius <= 50000D) {
            activity.requestPointsForCenter();
            return;
        }
        // Requiring a zoom change keeps the toast from repeating on every pan while zoomed out too
        // far.
        if (zoomChanged) {
            UiUtils.postOnMainThread(new TooLargeDistanceToast(this));
            return;
        }
    }

}
