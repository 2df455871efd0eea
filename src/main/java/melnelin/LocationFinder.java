/*
 * Gets a device location and sends it to BuiltinGcmSenderService in an EXTRA_LOCATION intent
 * extra. deliverLocation first uses the location cached from a callback, then the newest
 * last-known fix. If it has neither, it posts LocationRequestTask to the main thread, which
 * subscribes this object to updates. The first fix from onLocationChanged is cached, updates stop,
 * and delivery runs again.
 */
package melnelin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.torrelio.data.service.BuiltinGcmSenderService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationFinder implements LocationListener {

    private static final long MAX_CACHE_AGE_MS = TimeUnit.DAYS.toMillis(30);
    LocationManager locationManager;
    private Context context;
    private Location cachedLocation;

    public LocationFinder(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void deliverLocation() {
        if (cachedLocation != null) {
            sendToService(cachedLocation);
        } else {
            Location location = findLastKnownLocation();
            if (location != null) {
                MelneLinLog.logDebugLocation("cachedLocation " + location.toString());
                sendToService(location);
            }else {
                requestFreshLocation();
            }
        }
    }
    /**
     * Takes the newest fix across all providers, and a null from one provider replaces only a null
     * result. If nothing is found, or the newest is 30 days old or more, it falls back to
     * cachedLocation, which may be null.
     */
    public Location findLastKnownLocation() {
        Location result = null;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (result == null || location != null && result.getTime() < location.getTime()) {
                result = location;
            }
        }
        if (result == null || System.currentTimeMillis() - result.getTime() >= MAX_CACHE_AGE_MS) {
            result = cachedLocation;
        }
        return result;
    }

    private void requestFreshLocation() {
        UiUtils.postOnMainThread(new LocationRequestTask(this));
    }

    private void stopUpdates() {
        locationManager.removeUpdates(this);
    }
    
    private void sendToService(Location result) {
        Intent intent = new Intent(context, BuiltinGcmSenderService.class);
        intent.putExtra("EXTRA_LOCATION", result);
        context.startService(intent);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first non-null fix is used. Once cachedLocation is set, later callbacks are
        // ignored and deliverLocation re-sends that fix without asking for a new one.
        if (location != null && cachedLocation == null) {
            MelneLinLog.logDebugLocation("" + location.toString());
            cachedLocation = location;
            stopUpdates();
            deliverLocation();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override
    public void onProviderEnabled(String provider) {}
    @Override
    public void onProviderDisabled(String provider) {}
}
