/*
 * Shared base for screens that show cash-refill points on a Google map. onCreate sets the layout
 * the subclass names, then builds a PointMapController with an info view, distance strings, a
 * navigation panel over the subclass's overlay and the subclass's pin icon. On the first login it
 * checks GPS once. If GPS is on, showLandingScreen runs at once; if it is off, a yes/no dialog
 * offers location settings, and the landing screen follows a No or the return from settings. The
 * map center and zoom survive recreation through the saved-state bundle, and point requests are
 * built around the map center or the device location.
 */
package com.torrelio.ui.refill.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.torrelio.R;
import com.torrelio.data.model.PointRefill;
import com.torrelio.data.request.Request;
import com.torrelio.dialogs.YesNoDialogFragment;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.util.Collection;
import java.util.Collections;

import melnelin.DialogHelper;
import melnelin.GeoCashPointHandler;
import melnelin.GeoHelper;
import melnelin.LocationCallback;
import melnelin.CameraMoveListener;
import melnelin.NumberUtils;
import melnelin.PointMapController;
import melnelin.RefillNavigationPanel;
import melnelin.RequestFactory;
import melnelin.UiUtils;

public abstract class CashPointMapBaseActivity extends MelneLinSlidingActivity {

    /**
     * settingsRequestCode is matched in onActivityResult, and locationDialogCode is matched in the
     * yes/no dialog callbacks.
     */
    private static final int settingsRequestCode = NumberUtils.nextId();
    private static final int locationDialogCode = DialogHelper.nextRequestCode();

    private PointMapController mapManager;
    private Collection<PointRefill> refillPoints;

    /**
     * Makes the GPS check run only on the first onLoggedIn of this instance.
     */
    private boolean locationChecked;
    private GeoCashPointHandler requestCallback = new GeoCashPointHandler(this);
    /**
     * Null means no map position is known yet, and getMapCenterOrDeviceLocation then falls back to
     * the device location or the default coordinates.
     */
    private LatLng mapCenter = null;

    /**
     * Default zoom is 15, and onRestoreInstanceState resets it to 15 when no position was saved.
     */
    private float mapZoom = 15;

    private LocationCallback mapListener = new CameraMoveListener(this);

    public static float setMapZoom(CashPointMapBaseActivity activity, float zoom) {
        activity.mapZoom = zoom;
        return zoom;
    }

    public static LatLng getMapCenter(CashPointMapBaseActivity activity) {
        return activity.mapCenter;
    }

    public static LatLng setMapCenter(CashPointMapBaseActivity activity, LatLng center) {
        activity.mapCenter = center;
        return center;
    }

    public static Collection setRefillPoints(CashPointMapBaseActivity activity, Collection points) {
        activity.refillPoints = points;
        return points;
    }

    public static float getMapZoom(CashPointMapBaseActivity activity) {
        return activity.mapZoom;
    }

    protected void showLandingScreen() {

    }

    public void refreshMetroData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the lines below, since a subclass's
        // getTrackSelectorOverlay can look up its view by id.
        setContentView(isLoginGateActive());

        RefillNavigationPanel panel = new RefillNavigationPanel(this, getTrackSelectorOverlay());
        // The info view is inflated without a parent, and the meter and kilometer strings are
        // passed in for distance labels.
        mapManager = new PointMapController(this, mapListener,
                getLayoutInflater().inflate(R.layout.maps_info_google, null),
                getString(R.string.refill_cash_distance_meters),
                getString(R.string.refill_cash_distance_km),
                panel);

        int resourceId = getPinIconResId();
        mapManager.setIconResource(resourceId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshSlidingMenu();
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        
        // The flag is set before the check so later logins do not prompt again; while the GPS
        // dialog is open, the landing screen waits for its answer.
        if (!locationChecked) {
            locationChecked = true;
            if (!handleGpsDisabled()) {
                showLandingScreen();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null center is saved, together with the current zoom; restoring needs both
        // coordinate keys to be present.
        final LatLng latLng = mapManager.getCenter();
        if (latLng != null) {
            outState.putDouble("SAVE_INSTANCE_LATITUDE", latLng.latitude);
            outState.putDouble("SAVE_INSTANCE_LONGITUDE", latLng.longitude);
            outState.putFloat("SAVE_INSTANCE_ZOOM", mapManager.getZoom());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With both coordinates saved, mapCenter is set so later requests use it, and the map is
        // animated back to the saved zoom; without them mapZoom goes back to 15.
        if (savedInstanceState.containsKey("SAVE_INSTANCE_LONGITUDE") && savedInstanceState.containsKey("SAVE_INSTANCE_LATITUDE")) {
            float zoom = savedInstanceState.getFloat("SAVE_INSTANCE_ZOOM");
            double latitude = savedInstanceState.getDouble("SAVE_INSTANCE_LATITUDE");
            double longitude = savedInstanceState.getDouble("SAVE_INSTANCE_LONGITUDE");
            mapCenter = new LatLng(latitude, longitude);
            mapManager.animateTo(mapCenter, zoom);

        } else {
            mapZoom = 15;
        }
    }

    /**
     * Returns true when the GPS provider is off and the yes/no dialog has been shown, false
     * otherwise; only the GPS provider is checked.
     */
    private boolean handleGpsDisabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean result = false;
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogHelper.showYesNoDialog(this, locationDialogCode, R.string.dialog_title_info, R.string.dialog_location_title);
            result = true;
        }
        return result;
    }

    /**
     * Order of choice: the stored mapCenter, then the last known device location, then fixed
     * default coordinates.
     */
    protected LatLng getMapCenterOrDeviceLocation() {
        if (mapCenter == null) {
            LatLng defaultLatLng = new LatLng(55.75, 37.616667);
            Location lastKnownLocation = GeoHelper.getLastKnownLocation(this);
            if (lastKnownLocation == null) {
                return defaultLatLng;
            }
            return new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());

        } else {
            return mapCenter;
        }
    }

    public void requestPointsForCenter() {
        // The search radius comes from the map controller, and the response goes to
        // requestCallback.
        Request request = buildPointsRequest(getMapCenterOrDeviceLocation(), mapManager.getRadius());
        executeRequest(request, requestCallback);
    }

    public Request buildPointsRequest(LatLng center, double radius) {
        // The subclass's dismissProgressOverlay and isActionBarShowing values become the last two
        // request arguments.
        return RequestFactory.geoCashPointRequest(center.latitude, center.longitude, radius, dismissProgressOverlay(), isActionBarShowing());
    }

    /**
     * The starting camera uses the position from getMapCenterOrDeviceLocation at zoom 15, with
     * tilt and bearing both 0.
     */
    protected GoogleMapOptions createMapOptions() {
        LatLng latLng = getMapCenterOrDeviceLocation();
        GoogleMapOptions options = new GoogleMapOptions();
        options.compassEnabled(true).zoomControlsEnabled(true);
        options.camera(new CameraPosition(new LatLng(latLng.latitude, latLng.longitude), 15, 0, 0));
        return options;
    }

    protected PointMapController getMapManager() {
        return mapManager;
    }

    protected boolean isMetroSearchEnabled() {
        return false;
    }

    protected void onMapFragmentReady(ViewGroup parent, SupportMapFragment mapFragment) {

    }

    public abstract int getPinIconResId();

    public abstract View getTrackSelectorOverlay();

    public abstract int isLoginGateActive();

    public abstract boolean isActionBarShowing();

    public abstract boolean dismissProgressOverlay();

    protected void clearPoints() {
        // Uses an empty list rather than null, so a showRefillPoints call after clearing adds
        // nothing.
        refillPoints = Collections.emptyList();
        mapManager.clearMarkers();
    }


    public void showRefillPoints() {
        // Markers are added only when Google Play services report available; otherwise the call
        // does nothing.
        if (UiUtils.isGooglePlayServicesAvailable()) {
            mapManager.addPoints(refillPoints);
        }
    }

    public void showRefillPoint(PointRefill pointRefill) {
        if (UiUtils.isGooglePlayServicesAvailable()) {
            // Adds just this point as a marker, then centers the map on its coordinates.
            mapManager.addPoints(Collections.singletonList(pointRefill));
            mapManager.centerOn(new LatLng(pointRefill.getLatitude(), pointRefill.getLongitude()));
        }
    }

    @Override
    public void onYesClicked(int requestCode, String tag, Bundle parameters) {
        super.onYesClicked(requestCode, tag, parameters);
        if (requestCode == locationDialogCode) {
            // Tries the location settings screen first and falls back to general settings; if
            // neither can be opened, nothing is started and the landing screen is not shown from
            // here.
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, settingsRequestCode);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, settingsRequestCode);
                } catch (ActivityNotFoundException e1) {
                    // No settings screen available
                }
            }
        }
    }

    @Override
    public void onNoClicked(int requestCode, Bundle extras) {
        super.onNoClicked(requestCode, extras);
        // Declining the GPS prompt dismisses the dialog and goes on to the landing screen without
        // location.
        if (requestCode == locationDialogCode) {
            YesNoDialogFragment.dismissDialog(this);
            showLandingScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings shows the landing screen whatever the result code, and GPS is
        // not checked again.
        if (requestCode == settingsRequestCode) {
            showLandingScreen();
        }
    }

}
