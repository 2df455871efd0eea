/*
 * Keeps refill-point markers on a map in step with the camera. addPoints stores marker options for
 * new points. refreshMarkers then keeps only points within the current radius of the center,
 * adding markers for those that lack one and removing the rest. Camera moves, from setCenter or
 * the camera listener, recompute the radius from the visible region, refresh markers and report
 * center, radius and zoom to the LocationCallback. Three maps guarded by one lock link the state:
 * points to options, point locations to markers, and marker positions back to points for info
 * window lookups. setMap attaches the listeners and must be called before any marker can appear.
 */
package melnelin;

import android.location.Location;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.data.model.PointRefill;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PointMapController {

    static final String tag = PointMapController.class.getSimpleName();
    final MelneLinActivity activity;
    /**
     * Set by setCenter and read by MyLocationListener to detect the first location fix.
     */
    LatLng center;
    /**
     * Written by MyLocationListener on every fix; null until the first one.
     */
    Location lastLocation;
    private GoogleMap map;
    /**
     * Point to MarkerOptions for every point kept after the last radius check, whether or not its
     * marker exists yet.
     */
    private final Map pendingOptions;
    /**
     * Marker position to point; read by findPoint for info window lookups.
     */
    private final HashMap pointsByPosition;
    /**
     * Point location to the Marker added for it; a point with no entry has no marker on the map.
     */
    private final HashMap markers;
    private final PointInfoWindowAdapter infoWindowAdapter;
    private final GoogleMap.OnMyLocationChangeListener myLocationListener;
    private final GoogleMap.OnCameraChangeListener cameraListener;
    private GoogleMap.OnInfoWindowClickListener infoWindowListener;
    private final LocationCallback listener;
    /**
     * Guards the three maps above; map calls made under it run on the caller's thread.
     */
    private final Object lock = new Object();
    final RefillNavigationPanel pointSelectedCallback;
    private float zoom;
    private int iconResource;
    /**
     * Half the visible north-south span in meters; stays 0 until applyCamera first runs with a
     * map.
     */
    private double radius;
    /**
     * BitmapDescriptors by drawable resource id, so each icon is decoded once.
     */
    private SparseArray iconCache;

    public PointMapController(MelneLinActivity ubankactivity, LocationCallback locationcallback, View view, String metersFormat, String kmFormat, RefillNavigationPanel refillnavigationpanel) {
        radius = 0.0D;
        myLocationListener = new MyLocationListener(this);
        cameraListener = new CameraChangeListener(this);
        infoWindowListener = new InfoWindowClickListener(this);
        activity = ubankactivity;
        listener = locationcallback;
        pointSelectedCallback = refillnavigationpanel;
        // The listener is required because applyCamera calls it unconditionally.
        if (listener == null) {
            throw new IllegalArgumentException("dataRequest must NOT be null");
        } else {
            infoWindowAdapter = new PointInfoWindowAdapter(this, view, metersFormat, kmFormat);
            pendingOptions = new HashMap();
            pointsByPosition = new HashMap();
            markers = new HashMap();
            iconCache = new SparseArray();
            return;
        }
    }

    public void addPoints(Collection<PointRefill> collection) {
        // An empty or null collection adds nothing but still refreshes markers against the current
        // radius.
        if (!CollectionUtils.isEmpty(collection)) {
            synchronized (lock) {
                for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                    PointRefill pointrefill = (PointRefill) iterator.next();

                    // Points already stored are skipped, so matching depends on PointRefill's
                    // equals and hashCode.
                    if (pendingOptions.containsKey(pointrefill))
                        continue;

                    // Picks the point's preset map-pin icon, or the resource from setIconResource
                    // when there is none.
                    BitmapDescriptor bitmapDescriptor = loadIcon(
                            PresetIconManager.getPresetIconOrDefault(pointrefill, PresetIconType.MAP_PIN, getIconResource())
                    );

                    MarkerOptions optionsBuilder = new MarkerOptions().position(
                            pointrefill.getLocation()).draggable(false).icon(bitmapDescriptor
                    ).title(pointrefill.getName()).
                            snippet(pointrefill.getAddress());

                    pendingOptions.put(pointrefill, optionsBuilder);
                }
            }
        }

        // Runs outside the lock because refreshMarkers takes the lock itself.
        refreshMarkers();
    }

    private BitmapDescriptor loadIcon(int res) {
        BitmapDescriptor bitmapdescriptor = (BitmapDescriptor) iconCache.get(res);

        if (bitmapdescriptor == null) {
            bitmapdescriptor = BitmapDescriptorFactory.fromResource(res);
            iconCache.put(res, bitmapdescriptor);
        }

        return bitmapdescriptor;
    }

    // Copies points inside the current radius into visible; drops the others together with their markers
    private void splitByRadius(Map visible) {
        // Above 50000 m every point is dropped. With no center the distance counts as 0, so every
        // point is kept. Example: at radius 3000 m, a point 2500 m away is kept and one 3200 m
        // away is removed.
        synchronized (lock) {
            List removedPoints = new LinkedList();
            List removedMarkers = new LinkedList();
            Iterator ite = pendingOptions.entrySet().iterator();

            while (ite.hasNext()) {
                Map.Entry entry = (Map.Entry) ite.next();
                LatLng latLng = ((PointRefill) entry.getKey()).getLocation();

                if (radius > 50000D) {
                    removedPoints.add(entry.getKey());
                    removedMarkers.add(markers.remove(latLng));
                } else {
                    double d = center != null ? GeoHelper.distanceBetween(latLng.latitude, latLng.longitude, center.latitude, center.longitude) : 0.0D;

                    if (d < radius) {
                        visible.put(entry.getKey(), entry.getValue());
                    } else {
                        removedPoints.add(entry.getKey());
                        removedMarkers.add(markers.remove(latLng));
                    }
                }
            }

            Marker marker;
            // Removals are collected during iteration and applied afterwards, so the entry-set
            // iterator is not invalidated.
            for (Iterator iterator = removedPoints.iterator(); iterator.hasNext(); pendingOptions.remove(iterator.next())) ;

            Iterator iter = removedMarkers.iterator();

            while (iter.hasNext()) {
                marker = (Marker) iter.next();
                // A dropped point that never had a marker yields null from markers.remove and is
                // skipped.
                if (marker != null) {
                    marker.hideInfoWindow();
                    // pointsByPosition is keyed by marker position, so the entry is removed
                    // through the marker itself, before the marker is removed.
                    pointsByPosition.remove(marker.getPosition());
                    marker.remove();
                }
            }

            return;
        }
    }

    private void refreshMarkers() {
        // Visible points come from splitByRadius, which takes and releases the lock before this
        // block takes it again.
        Map hashmap = new HashMap();
        splitByRadius(hashmap);
        synchronized (lock) {
            boolean hasMarker;
            Map.Entry entry;
            LatLng latlng;
            LatLng markerPosition;
            for (Iterator iterator = hashmap.entrySet().iterator(); iterator.hasNext(); ) {
                entry = (Map.Entry) iterator.next();
                latlng = ((PointRefill) entry.getKey()).getLocation();
                hasMarker = markers.containsKey(latlng);
                // No point passes the radius test while radius is still 0. radius becomes positive
                // only in applyCamera, which runs only with a map, so map is set whenever
                // addMarker is reached.
                if (!hasMarker) {
                    MarkerOptions optionsBuilder = (MarkerOptions) entry.getValue();
                    Marker marker = map.addMarker(optionsBuilder);
                    markerPosition = marker.getPosition();
                    // Keyed by the marker's own position, the same value findPoint later receives
                    // from Marker.getPosition.
                    pointsByPosition.put(markerPosition, entry.getKey());
                    // Keyed by the point's location, the key splitByRadius uses to remove the
                    // marker.
                    markers.put(latlng, marker);
                }
            }

            return;
        }
    }

    private void applyCamera(CameraUpdate cameraupdate) {

        // Without a map nothing happens: radius is not updated and the listener is not called.
        if (map != null) {
            if (cameraupdate != null) {
                map.moveCamera(cameraupdate);
            }
            VisibleRegion region = map.getProjection().getVisibleRegion();
            MelneLinLog.logDebug(tag, String.valueOf(region));
            // Measures from nearLeft to farRight latitude at nearLeft's longitude, so only the
            // north-south extent counts. Example: a 6000 m span gives radius 3000 m.
            radius = GeoHelper.distanceBetween(
                    region.nearLeft.latitude,
                    region.nearLeft.longitude, region.farRight.latitude, region.nearLeft.longitude
            ) / 2D;
            // Markers are refreshed against the new radius before the listener sees it.
            refreshMarkers();
            listener.onPositionChanged(center, radius, zoom);
        }
    }

    public double getRadius() {
        // Before the first measurement, callers get the 50000 m limit instead of 0.
        double r = radius > 0.0D ? radius : 50000D;
        return r;
    }

    public void animateTo(LatLng latlng, float zoom) {
        setCenter(latlng, zoom, true);
    }

    /**
     * A null center is ignored, so the stored center and zoom stay unchanged.
     */
    final void setCenter(LatLng center2, float zoom, boolean animate) {
        if (center2 != null) {
            center = center2;
            // With animate false no camera update is built; the current camera is only
            // re-measured. Otherwise applyCamera moves the camera with moveCamera.
            CameraUpdate cameraupdate = animate ? CameraUpdateFactory.newLatLngZoom(center2, zoom) : null;
            this.zoom = zoom;
            applyCamera(cameraupdate);
        }
    }

    public void centerOn(LatLng latlng) {
        animateTo(latlng, 15F);
    }

    public float getZoom() {
        return zoom;
    }

    public LatLng getCenter() {
        return center;
    }

    public void clearMarkers() {
        // Without a map nothing is cleared, so stored points are kept until a map is set.
        if (map != null) {
            synchronized (lock) {
                for (Iterator iterator = markers.values().iterator(); iterator.hasNext(); ((Marker) iterator.next()).remove()) ;

                markers.clear();
                pointsByPosition.clear();
                // Clearing the stored options lets addPoints add the same points again later.
                pendingOptions.clear();
            }
        }
    }

    public void setMap(GoogleMap googleMap) {
        if (googleMap != null) {
            // When the map is replaced, the old map loses these listeners and its markers before
            // the new one is wired up.
            if (map != null && googleMap != map) {
                map.setOnMyLocationChangeListener(null);
                map.setOnCameraChangeListener(null);
                map.setOnInfoWindowClickListener(null);
                clearMarkers();
            }
            map = googleMap;
            map.setMapType(1);
            map.setMyLocationEnabled(true);
            map.setOnMyLocationChangeListener(myLocationListener);
            map.setOnCameraChangeListener(cameraListener);
            map.setOnInfoWindowClickListener(infoWindowListener);
            map.setTrafficEnabled(false);
            map.setInfoWindowAdapter(infoWindowAdapter);
            UiSettings uisettings = map.getUiSettings();
            uisettings.setAllGesturesEnabled(true);
            uisettings.setCompassEnabled(true);
            uisettings.setMyLocationButtonEnabled(true);
            uisettings.setZoomControlsEnabled(true);
            // Re-applies the last center and zoom to the new map; before any center is set this
            // does nothing.
            setCenter(center, zoom, true);
        }
    }

    public PointRefill findPoint(LatLng latlng) {
        synchronized (lock) {
            // Lookup uses exact LatLng equality with the marker's position.
            return (PointRefill) pointsByPosition.get(latlng);
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int i) {
        iconResource = i;
    }

}
